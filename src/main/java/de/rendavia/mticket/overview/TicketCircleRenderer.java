/*
 * Draws a ticket's validity progress as a square bitmap and formats time spans into localized
 * strings. The bitmap shows a black ring with a pie slice that changes color as the validity runs
 * out. Theme colors and an anti-aliased Paint are read once in the constructor. The bitmap edge
 * length comes from a large or medium dimension resource chosen by the size flag. The RectF and
 * Paint are shared across calls, and each render resets color and style before drawing with them.
 */
package de.rendavia.mticket.overview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import de.rendavia.mticket.helper.EosViewUtils;
import de.tickeos.mobile.android.R;

public class TicketCircleRenderer {

    private final Context context;
    private int colorStart;
    private int colorMedium;
    private int colorEnd;
    private int colorExpired;

    /**
     * The constructor overwrites this default with its largeSize argument.
     */
    private boolean useLargeSize = true;

    private final RectF arcBounds = new RectF();
    private final Paint paint;

    private int circleSize;

    public TicketCircleRenderer(Context context, boolean largeSize) {
        this.context = context;
        colorStart = EosViewUtils.getThemeColor(context, R.attr.tickeos_color_ticketstatus_start);
        colorMedium = EosViewUtils.getThemeColor(context, R.attr.tickeos_color_ticketstatus_medium);
        colorEnd = EosViewUtils.getThemeColor(context, R.attr.tickeos_color_ticketstatus_end);
        colorExpired = EosViewUtils.getThemeColor(context, R.attr.tickeos_color_ticketstatus_expired);

        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        this.useLargeSize = largeSize;
        updateCircleSize();
    }

    public void setLargeSize(boolean largeSize) {
        // The dimension is looked up again only when the flag actually changes. Bitmaps rendered
        // afterwards use the new edge length.
        if (largeSize != useLargeSize) {
            useLargeSize = largeSize;
            circleSize = context.getResources().getDimensionPixelSize(useLargeSize ? R.dimen.tickeos_widget_circle_size_large : R.dimen.tickeos_widget_circle_size_medium);
        }
    }

    private void updateCircleSize() {
        circleSize = context.getResources().getDimensionPixelSize(useLargeSize ? R.dimen.tickeos_widget_circle_size_large : R.dimen.tickeos_widget_circle_size_medium);
    }

    public Bitmap renderProgress(final float position) {
        int size = circleSize;

        final RectF arcBounds = this.arcBounds;
        final Paint paint = this.paint;

        // render the circle itself
        final Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(b);

        // draw circle
        final float circleScale = size / 100f;
        canvas.scale(circleScale, circleScale);

        // draw a black, stroked outline circle
        paint.setColor(Color.BLACK);
        // The ring is inset 5 units so its 2.5-unit stroke stays inside the bitmap. The slice
        // below sits 5 units further in, inside the ring.
        arcBounds.set(5f, 5f, 95f, 95f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.5f);
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        // draw a colored arc based on position
        if (position >= 1.0f) {
            paint.setColor(colorExpired);
        } else if (position >= 0.9f) {
            paint.setColor(colorEnd);
        } else if (position >= 0.75f) {
            paint.setColor(colorMedium);
        } else {
            paint.setColor(colorStart);
        }

        arcBounds.set(10f, 10f, 90f, 90f);
        paint.setStyle(Paint.Style.FILL);
        // The slice starts at -90 degrees (12 o'clock) and sweeps clockwise by position × 360. For
        // example, 0.25 fills the top-right quarter.
        canvas.drawArc(arcBounds, -90, position * 360, true, paint);
        return b;
    }

    /**
     * delta is in milliseconds. valid selects remaining-time strings, and otherwise
     * time-until-valid strings are used.
     */
    public CharSequence formatDuration(long delta, boolean valid) {
        final Context context = this.context;
        String str;
        if (valid) {
            // show remaining time
            if (delta >= 48 * 60 * 60 * 1000) {
                // show days remaining
                int days = Math.round(delta / (24f * 60f * 60f * 1000f));
                str = context.getString(R.string.tickeos_duration_d, Long.toString(days));
            } else if (delta >= 2 * 60 * 60 * 1000) {
                // show hours remaining
                int hours = Math.round(delta / (60f * 60f * 1000f));
                str = context.getString(R.string.tickeos_duration_h, Long.toString(hours));
            } else if (delta >= 30 * 1000) {
                // show minutes remaining
                int minutes = Math.round(delta / (60f * 1000f));
                str = context.getString(R.string.tickeos_duration_m, Long.toString(minutes));
            } else if (delta >= 0) {
                // show less than a minute
                str = context.getString(R.string.tickeos_duration_m, Long.toString(1));
            } else {
                str = context.getString(R.string.tickeos_invalid);
            }
        } else {
            // show time until validity
            if (delta >= 48 * 60 * 60 * 1000) {
                // show days remaining
                int days = Math.round(delta / (24f * 60f * 60f * 1000f));
                str = context.getString(R.string.tickeos_valid_in_d, Long.toString(days));
            } else if (delta >= 2 * 60 * 60 * 1000) {
                // show hours remaining
                int hours = Math.round(delta / (60f * 60f * 1000f));
                str = context.getString(R.string.tickeos_valid_in_h, Long.toString(hours));
            } else {
                // show minutes remaining
                int minutes = Math.round(delta / (60f * 1000f));
                if (minutes == 0) {
                    minutes = 1;
                }
                str = context.getString(R.string.tickeos_valid_in_m, Long.toString(minutes));
            }
        }
        return str;
    }
}
