package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.talnolor.common.R;

/**
 * A view to show a circled countdown to the user.
 * You can define the base and the angle of the filled arc. The style is determined by using a {@link Theme#obtainStyledAttributes} with the {@link R.styleable.CircledCountdownView} attrs.
 */
public class CircledCountdownView extends View {

    /**
     * The width of the stroke which is filled.
     */
    public float strokeWidth = 8;

    /**
     * Angle of the filled arc, measured in degrees.
     */
    public float arcSweep = 360;

    /**
     * Start basepoint of the arc.
     */
    public float arcStart = 270;

    /**
     * Bounds of the arcs.
     */
    public RectF arcBounds = new RectF();

    /**
     * Paint which is used for the empty arc.
     */
    public Paint emptyPaint;

    /**
     * Paint used for the filled arc.
     */
    public Paint fillPaint;

    /**
     * The position, on which the arc is filled as a percentage value from 0.0 to 1.0
     */
    public float progress;

    public CircledCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int backgroundColor;
        int countdownColor;

        //Get the styled attributes from the xml layout.
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CircledCountdownView, 0, 0);
        try {
            // The sweep is capped at a full circle; values above 360 degrees are cut to 360, while
            // negative values pass through unchanged.
            arcSweep = attributes.getFloat(R.styleable.CircledCountdownView_arc, 360);
            if (arcSweep > 360) {
                arcSweep = 360;
            }

            arcStart = attributes.getFloat(R.styleable.CircledCountdownView_base, 270);
            // Normalizes the start angle into one turn, e.g. 450 becomes 90; a negative base stays
            // negative, since Java's remainder keeps the sign.
            arcStart %= 360;

            strokeWidth = attributes.getDimension(R.styleable.CircledCountdownView_circleStrokeWidth, getContext().getResources().getDimension(R.dimen.haf_tiny));

            backgroundColor = attributes.getColor(R.styleable.CircledCountdownView_circleEmptyColor, ContextCompat.getColor(getContext(), R.color.haf_transparent));

            countdownColor = attributes.getColor(R.styleable.CircledCountdownView_circleFillColor, ContextCompat.getColor(getContext(), R.color.haf_primary));
        } finally {
            // The typed array must be recycled even if reading an attribute throws, hence the
            // finally block.
            attributes.recycle();
        }

        emptyPaint = new Paint();
        emptyPaint.setStrokeWidth(strokeWidth);
        emptyPaint.setAntiAlias(true);
        emptyPaint.setStyle(Paint.Style.STROKE);

        // Copied after the shared stroke settings are set and before the colors, so both paints
        // share width, anti-aliasing and style but keep their own color.
        fillPaint = new Paint(emptyPaint);

        emptyPaint.setColor(backgroundColor);
        fillPaint.setColor(countdownColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The empty arc is drawn first so the filled arc is painted on top of it.
        canvas.drawArc(arcBounds, arcStart, arcSweep, false, emptyPaint);

        // The filled part is a fraction of the full sweep, e.g. progress 0.25 with a 360 degree
        // sweep fills 90 degrees.
        canvas.drawArc(arcBounds, arcStart, progress * arcSweep, false, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Determine width
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            //Wrap the content, but also constrain dimensions
            width = Math.min(desiredWidth, widthSpecSize);
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            //Predetermined dimension
            width = widthSpecSize;
        } else {
            //We have no special demands, just try to meet the desired size
            width = desiredWidth;
        }

        //Determine height
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            //Wrap the content, but also constrain dimensions
            height = Math.min(desiredHeight, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            //Predetermined dimension
            height = heightSpecSize;
        } else {
            //We have no special demands, just try to meet the desired size
            height = desiredHeight;
        }

        //View is square. Therefore, we use the smaller value of both for both sides
        width = Math.min(width, height);
        // Both sides take the smaller value, so the view is always measured as a square.
        height = width;

        //Set the dimensions
        setMeasuredDimension(width, height);

        //Get some size data
        float measuredWidth = getMeasuredWidth();
        float measuredHeight = getMeasuredHeight();

        //Compute the required dimensions of the arc with the new dimensions
        float diameter = Math.min(measuredWidth, measuredHeight);

        // Half the stroke lies outside the arc path, so the radius is reduced by half the stroke
        // on each side to keep the stroke inside the view; e.g. width 100 and stroke 8 give radius
        // 46.
        float radius = (diameter - strokeWidth) / 2;
        // The width and height are integers, so halving them drops the fraction and an odd size
        // centers the arc half a pixel off.
        arcBounds.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
    }

    /**
     * Set an actual value of a counter-down.
     *
     * @param value     any value between 0 and fullValue
     * @param fullValue counter-down value which refers to a full circle.
     */
    public void setValues(int value, int fullValue) {
        //A fullValue of 0 would cause a division by zero
        if (fullValue <= 0) {
            // Zero is rejected as well as negative values, because it would be the divisor below.
            throw new IllegalArgumentException("full value may not be negative");
        }

        //Cap negative values
        if (value < 0) {
            value = 0;
        }

        //Cap values which exceed fullValue
        if (value > fullValue) {
            value = fullValue;
        }

        // After clamping, the result is always within 0.0 to 1.0, e.g. 30 of 120 gives 0.25.
        float currentProgress = (float) value / (float) fullValue;

        progress = currentProgress;

        // Invalidation is posted, so this may be called from a thread other than the UI thread.
        postInvalidate();
    }
}
