/*
 * Wraps one of three IntentSanitizer.Builder checks as a Predicate, chosen by predicateId.
 */
package app.talnolor;

import android.content.ClipData;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate implements Predicate {

    public final int predicateId;

    public IntentSanitizerPredicate(int predicateId) {
        this.predicateId = predicateId;
    }

    @Override
    public final boolean test(Object o) {
        // Id 0 passes the object unchanged, 1 casts it to String, and any other id casts it to
        // ClipData; a wrong type throws ClassCastException.
        switch (predicateId) {
            case 0:
                return IntentSanitizer.Builder.l(o);
            case 1:
                return IntentSanitizer.Builder.j((String) o);
            default:
                return IntentSanitizer.Builder.q((ClipData) o);
        }
    }
}
