package app.talnolor;

import android.graphics.Paint;

/**
 * Dimmer of a targeted tooltip: the window is filled with color, and the target, grown by offset,
 * is cut out as a rounded rectangle of the given radius with paint.
 */
public final class DimmerMarker implements TooltipDimmer {
    public Paint paint;
    public int color;
    public float offset;
    public float radius;
}
