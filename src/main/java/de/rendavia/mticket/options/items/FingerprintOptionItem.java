/*
 * Checkbox option that switches a stored fingerprint confirmation setting on and off. The checked
 * state is a cached copy of that preference and is refreshed only by update, so update must run
 * before getCheckboxState reflects the stored value. Turning it off writes false to the preference
 * and refreshes the item's group. Turning it on is handed to the option fragment's
 * enableFingerprint. The item is visible only with stored credentials and a username/password or
 * authorization login.
 */
package de.rendavia.mticket.options.items;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

public class FingerprintOptionItem extends BaseOptionItem {
    /**
     * False until update runs, so a fresh item reports CHECK_UNCHECKED.
     */
    private boolean mChecked;

    @Override
    public int getCheckboxState() {
        return mChecked ? CHECK_CHECKED : CHECK_UNCHECKED;
    }

    /**
     * Checks USE_BIOMETRIC from Android P (API 28) onward and USE_FINGERPRINT before it, combined
     * with the backend's biometric confirmation flag.
     */
    @Override
    @SuppressLint("MissingPermission")
    public boolean isRequiredLicenceActive(Backend activeBackend) {
        //noinspection deprecation
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.USE_BIOMETRIC)
                : ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.USE_FINGERPRINT))
                == PackageManager.PERMISSION_GRANTED
                && activeBackend.isBiometricConfirmation()) {
            getContext();
        }
        return false;
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        return SessionManager.hasCredentials(getContext()) &&
                (authType == MobileShopAuthType.USER_PASSWORD ||
                        authType == MobileShopAuthType.AUTHORIZATION);
    }

    @Override
    public void onAction(BaseOptionFragment optionFragment) {

        // mChecked itself is not changed here; it only follows the preference the next time update
        // runs.
        if (mChecked) { // disable fingerprint by toggling the checkbox
            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, String.valueOf(false));
            optionFragment.refreshListItemGroup(this);
        } else { // enable fingerprint
            optionFragment.enableFingerprint();
        }
    }

    @Override
    public void update() {
        // A missing preference defaults to true, so a setting that was never stored shows as
        // checked.
        mChecked = MobileShopPrefs.getBoolean(getContext(), MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, true);
    }
}
