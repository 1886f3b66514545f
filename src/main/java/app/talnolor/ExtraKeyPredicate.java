/*
 * A Predicate whose mode picks the test: 0 checks that a String argument equals value, and any
 * other mode hands a Uri and value to IntentSanitizer.Builder.c.
 */
package app.talnolor;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ExtraKeyPredicate implements Predicate {
    public final int mode;
    public final String value;

    public ExtraKeyPredicate(String str, int i) {
        this.mode = i;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                return this.value.equals((String) obj);
            default:
                return IntentSanitizer.Builder.c((Uri) obj, this.value);
        }
    }
}
