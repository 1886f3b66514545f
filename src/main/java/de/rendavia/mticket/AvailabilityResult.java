/*
 * Pairs a numeric availability code with the string resource that explains it; the resource is
 * either passed in or picked from the code on first request.
 */
package de.rendavia.mticket;

import androidx.annotation.StringRes;

import de.tickeos.mobile.android.R;

public class AvailabilityResult {

    private final int code;

    /**
     * Null until passed in or resolved by getMessageResId.
     */
    @StringRes
    private Integer messageResId;

    public AvailabilityResult(int code) {
        this.code = code;
    }

    public AvailabilityResult(int code, Integer messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }

    @StringRes
    public int getMessageResId() {
        // The resource is resolved once and kept. Codes other than 1, 2 and 4, including zero, get
        // the default resource.
        if (messageResId == null) {
            switch (code) {
                case 1:
                    messageResId = R.string.tickeos_payment_not_available_old_app;
                    break;
                case 2:
                    messageResId = R.string.tickeos_payment_not_available_old_android;
                    break;
                case 4:
                    messageResId = R.string.eos_ms_tickeos_payment_not_available_app_install;
                    break;
                default:
                    messageResId = R.string.tickeos_payment_not_available_feature;
                    break;
            }
        }
        return messageResId;
    }

    public int getCode() {
        return code;
    }

}
