package de.talnolor.ui.view.perl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;

/**
 * One "pearl" of a stop sequence: a vertical line through the view (an upper half above the marker,
 * a lower half below it) with a round marker in the middle. The part of the line that the vehicle has
 * already passed (see {@link #setProgress(int)}) is drawn faded.
 * <p>
 * Progress values are those of a PerlUpdater: this view covers the range from {@link #minProgress}
 * (top edge) over {@link #centerProgress} (marker; negative while unknown) to {@link #maxProgress}
 * (bottom edge).
 */
public class PerlView extends View {

    /** Size of the marker. */
    public enum MarkerStyle { SMALL, BIG }

    private static final int PASSED_ALPHA = 0x60;

    public int centerProgress = -1;
    public int minProgress;
    public int maxProgress;
    public int progress;

    private TalnolorDataTypes.LineStyle upperLineStyle = TalnolorDataTypes.LineStyle.SOLID;
    private TalnolorDataTypes.LineStyle lowerLineStyle = TalnolorDataTypes.LineStyle.SOLID;
    private int upperLineColor = 0xff808080;
    private int lowerLineColor = 0xff808080;
    private int markerColor = 0xff808080;
    private MarkerStyle markerStyle = MarkerStyle.SMALL;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public PerlView(Context context) {
        this(context, null);
    }

    public PerlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        markerPaint.setStrokeWidth(3 * density);
    }

    /** Color of both halves of the line and of the marker. */
    public void setColor(int color) {
        upperLineColor = color;
        lowerLineColor = color;
        markerColor = color;
        invalidate();
    }

    /** Style of both halves of the line. */
    public void setLineStyle(TalnolorDataTypes.LineStyle style) {
        upperLineStyle = style;
        lowerLineStyle = style;
        invalidate();
    }

    public void setUpperLineStyle(TalnolorDataTypes.LineStyle style) {
        upperLineStyle = style;
        invalidate();
    }

    public void setLowerLineStyle(TalnolorDataTypes.LineStyle style) {
        lowerLineStyle = style;
        invalidate();
    }

    public void setUpperLineColor(int color) {
        upperLineColor = color;
        invalidate();
    }

    public void setLowerLineColor(int color) {
        lowerLineColor = color;
        invalidate();
    }

    public void setMarkerColor(int color) {
        markerColor = color;
        invalidate();
    }

    public void setMarkerStyle(MarkerStyle style) {
        markerStyle = style;
        invalidate();
    }

    public void setCenterProgress(int centerProgress) {
        this.centerProgress = centerProgress;
        invalidate();
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /** The vehicle's current progress; the line is faded down to the matching height. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Height (0 = top, 1 = bottom) down to which the line counts as passed: the top half spans
     * minProgress..centerProgress, the bottom half centerProgress..maxProgress (the whole height
     * minProgress..maxProgress while the center is unknown).
     */
    float passedFraction() {
        if (progress <= minProgress) {
            return 0f;
        }
        if (progress >= maxProgress) {
            return 1f;
        }
        if (centerProgress < 0 || centerProgress <= minProgress || centerProgress >= maxProgress) {
            return (float) (progress - minProgress) / (maxProgress - minProgress);
        }
        if (progress <= centerProgress) {
            return 0.5f * (progress - minProgress) / (centerProgress - minProgress);
        }
        return 0.5f + 0.5f * (progress - centerProgress) / (maxProgress - centerProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float center = getHeight() / 2f;
        float passedY = passedFraction() * getHeight();
        drawLine(canvas, x, 0, center, passedY, upperLineStyle, upperLineColor);
        drawLine(canvas, x, center, getHeight(), passedY, lowerLineStyle, lowerLineColor);

        float radius = (markerStyle == MarkerStyle.BIG ? 8 : 5) * density;
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(0xffffffff);
        canvas.drawCircle(x, center, radius, markerPaint);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(passedY >= center ? withAlpha(markerColor, PASSED_ALPHA) : markerColor);
        canvas.drawCircle(x, center, radius, markerPaint);
    }

    private void drawLine(Canvas canvas, float x, float from, float to, float passedY, TalnolorDataTypes.LineStyle style, int color) {
        if (style == null || style == TalnolorDataTypes.LineStyle.NONE || to <= from) {
            return;
        }
        linePaint.setPathEffect(style == TalnolorDataTypes.LineStyle.DOTTED
                ? new DashPathEffect(new float[]{4 * density, 4 * density}, 0) : null);
        float split = Math.max(from, Math.min(to, passedY));
        if (split > from) {
            linePaint.setColor(withAlpha(color, PASSED_ALPHA));
            canvas.drawLine(x, from, x, split, linePaint);
        }
        if (split < to) {
            linePaint.setColor(color);
            canvas.drawLine(x, split, x, to, linePaint);
        }
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
