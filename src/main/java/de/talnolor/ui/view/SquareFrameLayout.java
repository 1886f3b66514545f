package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.talnolor.common.R;

import app.talnolor.ProtocolUtils;

/**
 * view that makes sure it's width and height are identical in size and can't be bigger than the designated maxim size.
 * base for the calculation can be either width (default) or height of the view itself (see calculation base constants)
 */
public class SquareFrameLayout extends FrameLayout {
    /**
     * value indicator for using the width for calculation
     */
    public static final int CALC_BASE_WIDTH = 1;

    /**
     * value indicator for using the height for calculation
     */
    public static final int CALC_BASE_HEIGHT = 2;

    /**
     * which side to use to calculate the width and height from.
     */
    public int calculationBase;

    /**
     * max width or height
     */
    public int maxSize;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, 0, 0);
        try {
            calculationBase = a.getInteger(R.styleable.SquareFrameLayout_calculationBase, CALC_BASE_WIDTH);
            maxSize = a.getDimensionPixelSize(R.styleable.SquareFrameLayout_maxSize, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass only yields the measured width and height that the chosen base side is
        // read from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int base;

        switch(calculationBase) {
            case CALC_BASE_WIDTH:
                base = width;
                break;
            case CALC_BASE_HEIGHT:
                base = height;
                break;
            default:
                // Only the two CALC_BASE constants are accepted; any other attribute value fails
                // during measuring.
                throw new IllegalArgumentException(ProtocolUtils.builder("calculationBase had unknown value! ").append(calculationBase).toString());
        }

        // A maxSize of 0 or less means no cap.
        base = maxSize > 0 ? Math.min(base, maxSize) : base;
        // Both specs are set to the same exact size, so the second pass makes the children lay out
        // in a square.
        widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(base, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * set the edge to use as base value for calculation
     * @param calculationBase may be one of {@link #CALC_BASE_WIDTH} or {@link #CALC_BASE_HEIGHT}
     */
    public void setCalculationBase(int calculationBase) {
        // A relayout is requested only on an actual change.
        if (this.calculationBase != calculationBase) {
            this.calculationBase = calculationBase;
            requestLayout();
        }
    }

    /**
     * set the layout's max size to not exceed
     * @param maxSize the max length for width and height
     */
    public void setMaxSize(int maxSize) {
        if (this.maxSize != maxSize) {
            this.maxSize = maxSize;
            requestLayout();
        }
    }
}
