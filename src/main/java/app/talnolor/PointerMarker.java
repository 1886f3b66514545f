package app.talnolor;

import android.graphics.Paint;

/**
 * Pointer of a targeted tooltip: a triangle of the given width and height, filled with paint.
 */
public final class PointerMarker implements TooltipPointer {
    public Paint paint;
    public float width;
    public float height;
}
