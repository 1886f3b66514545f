/*
 * Passes a loaded typeface to its owner and refreshes the owner, with false as the argument, only
 * when applyTypeface returns true.
 */
package app.talnolor;

import android.graphics.Typeface;

public final class TypefaceLoadCallback implements FontLoader.Callback {
    public final TypefaceHolder owner;

    public TypefaceLoadCallback(TypefaceHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onTypefaceLoaded(Typeface typeface) {
        TypefaceHolder owner = this.owner;
        if (owner.applyTypeface(typeface)) {
            owner.refresh(false);
        }
    }
}
