/*
 * Callback base for wallet and payment results in which every handler is an empty no-op, so a
 * subclass overrides only the results it needs. The class is neither final nor abstract, so it can
 * also be used as is to ignore every result.
 */
package app.talnolor;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.PaymentCardRecognitionIntentResponse;
import com.google.android.gms.wallet.PaymentData;

public class WalletCallbacks extends AbstractPreferenceHolder {
    
    @Override
    public void onPaymentDataResult(Status status, @Nullable PaymentData result) {
    }

    @Override
    public void onFullWalletResult(int statusCode, @Nullable FullWallet result, Bundle extras) {
    }

    @Override
    public void onMaskedWalletResult(int statusCode, @Nullable MaskedWallet result, Bundle extras) {
    }

    @Override
    public void onStatusChecked(Status status, boolean result) {
    }

    @Override
    public void onBooleanResult(int requestCode, boolean result) {
    }

    @Override
    public void onBundleResult(int requestCode, Bundle result) {
    }

    @Override
    public void onCardRecognitionResult(Status status, @Nullable PaymentCardRecognitionIntentResponse result) {
    }
    
}
