/*
 * Maps a String to Boolean true when it is non-null and has at least one character.
 */
package app.talnolor;

import androidx.arch.core.util.Function;

public final class NonEmptyStringFunction<I, O> implements Function {
    @Override
    public Object apply(Object input) {
        String str = (String) input;
        return (CharSequence) str != null && ((CharSequence) str).length() != 0;
    }
}
