/*
 * Plain stand-in for Google Pay's com.google.android.gms.wallet.WalletConstants (play-services-wallet is not
 * served to this build). Holds only the constants the ticket shop uses, with the library's values.
 */
package com.google.android.gms.wallet;

public final class WalletConstants {

    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
