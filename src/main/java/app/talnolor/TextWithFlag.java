/*
 * Immutable pair of an optional text and a boolean flag.
 */
package app.talnolor;

import androidx.annotation.Nullable;

public final class TextWithFlag {
    @Nullable
    public final String text;
    public final boolean flag;

    public TextWithFlag(@Nullable String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
