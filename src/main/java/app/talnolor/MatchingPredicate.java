/*
 * Predicate whose test is chosen by kind. 0 checks a Uri against a string operand through
 * IntentSanitizer.Builder.n, 1 compares strings for equality, and any other kind compares
 * ComponentNames.
 */
package app.talnolor;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class MatchingPredicate implements Predicate {
    public final int kind;
    public final Comparable operand;

    public MatchingPredicate(Comparable comparable, int i) {
        this.kind = i;
        this.operand = comparable;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) this.operand;
                return IntentSanitizer.Builder.n((Uri) obj, str);
            case 1:
                // The argument is cast on every call, so an argument of the wrong type throws
                // ClassCastException.
                return ((String) this.operand).equals((String) obj);
            default:
                return ((ComponentName) this.operand).equals((ComponentName) obj);
        }
    }
}
