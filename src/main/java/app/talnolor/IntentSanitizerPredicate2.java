/*
 * Predicate whose kind selects one of three IntentSanitizer.Builder checks: 0 passes the object as
 * is, 1 casts it to String, and any other value casts it to Uri. An object of the wrong type
 * throws ClassCastException.
 */
package app.talnolor;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate2 implements Predicate {
    public final int kind;

    public IntentSanitizerPredicate2(int n) {
        kind = n;
    }

    @Override
    public final boolean test(Object object) {
        switch (this.kind) {
            default: {
                return IntentSanitizer.Builder.b((Uri) object);
            }
            case 1: {
                return IntentSanitizer.Builder.a((String) object);
            }
            // Kind 0 drops out of the switch to the final return.
            case 0:
        }
        return IntentSanitizer.Builder.f(object);
    }
}
