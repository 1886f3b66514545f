package de.rendavia.mticket.crypto;

import android.content.Context;
import android.provider.Settings;

import javax.crypto.spec.SecretKeySpec;

/**
 * The key of one locally encrypted preference: derived from the app's package, the device's
 * ANDROID_ID and the preference's name, so a value stored under one name cannot be read under
 * another or on another device.
 */
public class ContextKey {

    private final SecretKeySpec secretKey;

    public ContextKey(Context context, String name) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        secretKey = CryptoUtil.deriveKey(context.getPackageName() + "|" + deviceId + "|" + name);
    }

    public SecretKeySpec getSecretKey() {
        return secretKey;
    }
}
