/*
 * Wraps one of three checks as a Predicate, picked by kind: 0 casts the value to Uri for
 * IntentSanitizer.Builder.i, 1 casts it to ComponentName for IntentSanitizer.Builder.o, and any
 * other kind passes it unchanged to Predicate.d.
 */
package app.talnolor;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentUriPredicate implements Predicate<Object>
{
    public final int kind;

    public IntentUriPredicate( int kind )
    {
        this.kind = kind;
    }

    @Override
    public final boolean test( Object intentExtraUri )
    {
        switch ( kind ) {
            case 0:
                // A value of the wrong type throws ClassCastException here and in the next case.
                return IntentSanitizer.Builder.i( (Uri) intentExtraUri );
            case 1:
                return IntentSanitizer.Builder.o( (ComponentName) intentExtraUri );
            default:
                return Predicate.d( intentExtraUri );
        }
    }
}
