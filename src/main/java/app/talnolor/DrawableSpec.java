/*
 * Holds a Drawable together with an int tint; both fields are final and set only in the
 * constructor.
 */
package app.talnolor;

import android.graphics.drawable.Drawable;

/**
 * Enthält Farb- und Drawable-Daten
 */
public final class DrawableSpec {
    public final Drawable drawable;
    public final int tint;

    public DrawableSpec(Drawable drawable, int tint) {
        this.drawable = drawable;
        this.tint = tint;
    }
}
