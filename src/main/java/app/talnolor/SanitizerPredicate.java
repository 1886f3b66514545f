package app.talnolor;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Predicate delegating to {@link IntentSanitizer.Builder}:
 * mode 0 tests a {@link Uri}, any other mode a {@link ComponentName}.
 */
public final class SanitizerPredicate implements Predicate {
    public final int mode;
    public final String value;

    public SanitizerPredicate(String value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final boolean test(Object other) {
        // Mode 0 casts the argument to Uri and any other mode casts it to ComponentName; a
        // mismatched argument throws ClassCastException.
        switch (mode) {
            case 0:
                return IntentSanitizer.Builder.g((Uri) other, value);
            default:
                return IntentSanitizer.Builder.m(value, (ComponentName) other);
        }
    }
}
