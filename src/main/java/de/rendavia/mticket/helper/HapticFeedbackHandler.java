/*
 * Plays a virtual-key haptic pulse on the given view even when haptics are off in the system
 * settings, then logs it. A null view does nothing.
 */
package de.rendavia.mticket.helper;

import android.view.HapticFeedbackConstants;
import android.view.View;

import de.rendavia.mticket.common.LogCat;

public final class HapticFeedbackHandler {

    public static void performErrorHaptic(View v) {
        if (v != null) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            LogCat.v("HapticFeedbackHandler", "performed haptic error feedback");
        }
    }
}
