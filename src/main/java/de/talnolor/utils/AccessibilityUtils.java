package de.talnolor.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Questions about the accessibility services the user has turned on.
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /**
     * True when a screen reader (a service that explores the screen by touch, such as TalkBack)
     * is running; views then stay focusable and clickable as a whole.
     */
    public static boolean isScreenReaderEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
