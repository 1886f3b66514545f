/*
 * Predicate for androidx IntentSanitizer that routes each test to one of three
 * IntentSanitizer.Builder checks chosen by mode. Modes 0 and 1 take the value as a String, and any
 * other mode takes it as a ComponentName.
 */
package app.talnolor;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerFilter implements Predicate {
    public final int mode;

    public IntentSanitizerFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(Object t) {
        switch (mode) {
            case 0:
                return IntentSanitizer.Builder.e((String) t);
            case 1:
                return IntentSanitizer.Builder.h((String) t);
            default:
                // A value of the wrong type for the mode throws ClassCastException.
                return IntentSanitizer.Builder.d((ComponentName) t);
        }
    }
}
