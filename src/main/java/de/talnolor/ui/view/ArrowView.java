/*
 * Draws an arrow drawable centred in the padded view area, rotated by the angle passed to
 * setOrientation. A BearingArrowListener is registered with BearingProvider for the reference
 * point only while the view is attached, enabled, not already listening and has a reference point.
 * Attach, screen-on and visible events try to register; detach, screen-off and hiding unregister.
 * onSizeChanged builds arrowBounds and the drawable that onDraw uses, so nothing is drawn before
 * the first size change.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.utils.GraphicUtils;

import app.talnolor.BearingArrowListener;

public class ArrowView extends View {

    public static final int DEFAULT_STYLE_ATTR = 0;

    public GeoPoint referencePoint;

    /**
     * Set by setOrientation when it posts an invalidate and cleared at the start of onDraw, so
     * several orientation updates between two frames cause only one postInvalidate.
     */
    public boolean invalidatePending;

    @DrawableRes
    public int arrowDrawableRes;

    /**
     * Angle in degrees, applied around the centre of arrowBounds in onDraw; setOrientation keeps
     * it strictly between -360 and 360.
     */
    public float rotation;

    /**
     * Must be true both for registerBearingListener to register and for onDraw to draw outside
     * edit mode.
     */
    public volatile boolean enabled;

    public final Rect arrowBounds;

    public final Drawable baseDrawable;

    /**
     * Drawable actually drawn; it stays null until onSizeChanged sets it.
     */
    public Drawable drawable;

    /**
     * Used as both preferred width and preferred height in onMeasure and as the upper limit of
     * both arrow dimensions, so the arrow is sized as a square from its height alone.
     */
    public final int intrinsicHeight;

    @Nullable
    public BearingArrowListener bearingListener;

    /**
     * True only after BearingProvider accepted the listener; it blocks a second registration and
     * skips deregistering when nothing was registered.
     */
    public boolean listening;

    public ArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, DEFAULT_STYLE_ATTR);
        Paint arrowPaint = new Paint();
        rotation = 0f;
        enabled = false;
        arrowBounds = new Rect();


        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ArrowView,
                0,
                0
        );

        try {
            // Falls back to haf_arrow_radar when the attribute is not set.
            arrowDrawableRes = a.getResourceId(R.styleable.ArrowView_arrowDrawable, R.drawable.haf_arrow_radar);
        } finally {
            a.recycle();
        }

        baseDrawable = ContextCompat.getDrawable(getContext(), arrowDrawableRes);
        intrinsicHeight = baseDrawable.getIntrinsicHeight();

        arrowPaint.setFilterBitmap(true);
    }

    public final void registerBearingListener() {
        if (isInEditMode()) return;

        // Registration needs all of these: attached to a window, enabled, not already listening,
        // and a reference point.
        if (!ViewCompat.isAttachedToWindow(this)  || !enabled || listening || referencePoint == null) return;

        bearingListener = new BearingArrowListener(this);
        listening = BearingProvider.getInstance(getContext())
                .registerListener(bearingListener, referencePoint, -1L);
        // If the provider refuses the listener, the arrow is hidden instead of showing a stale
        // direction.
        if (!listening) {
            this.setVisibility(GONE);
        }
    }

    public final void unregisterBearingListener() {
        // Returning early avoids handing a null listener to deregisterListener.
        if (!listening) return;
        BearingProvider.getInstance(getContext()).deregisterListener(bearingListener);
        bearingListener = null;
        listening = false;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBearingListener();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterBearingListener();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The flag is cleared before drawing, so the next setOrientation call posts a fresh
        // invalidate.
        invalidatePending = false;
        super.onDraw(canvas);
        if (isInEditMode() || enabled) {
            // The rotation comes after super.onDraw, so only the arrow is turned and not the
            // background.
            canvas.rotate(rotation, arrowBounds.centerX(), arrowBounds.centerY());
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft   = getPaddingLeft();
        int paddingRight  = getPaddingRight();
        int paddingTop    = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int preferredWidth  = 0;
        int preferredHeight = 0;
        // Example: intrinsicHeight 48 with 8 px padding on every side gives a preferred size of
        // 64; under AT_MOST 50 the result is 50. A drawable with no intrinsic size (-1) gives 1
        // plus padding.
        if (baseDrawable != null) {
            if (intrinsicHeight > 0) {
                preferredWidth  = intrinsicHeight;
                preferredHeight = intrinsicHeight;
            } else {
                preferredWidth         = 1;
                preferredHeight        = 1;
            }
        }
        int width;
        int height;

        preferredWidth += paddingLeft + paddingRight;
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        switch (specModeWidth) {
            case MeasureSpec.AT_MOST:
                width = Math.min(preferredWidth, specSizeWidth);
                break;
            case MeasureSpec.EXACTLY:
                width = specSizeWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                width = preferredWidth;
        }

        preferredHeight += paddingTop + paddingBottom;
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Height follows the same three modes as the width switch above.
        if (specModeHeight == MeasureSpec.AT_MOST) {
            height = Math.min(preferredHeight, specSizeHeight);
        } else if (specModeHeight == MeasureSpec.EXACTLY) {
            height = specSizeHeight;
        } else {
            height = preferredHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen off stops bearing updates; turning it on resumes them if the other
        // conditions still hold.
        switch (screenState) {
            case SCREEN_STATE_ON:
                registerBearingListener();
                break;
            case SCREEN_STATE_OFF:
                unregisterBearingListener();
                break;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        int availableWidth = w - getPaddingLeft() - getPaddingRight();
        int availableHeight = h - getPaddingTop() - getPaddingBottom();

        // Example: w=100, left padding 10, right padding 30, intrinsicHeight 48. The available
        // width is 60, so size 48 is used and the bounds span 26..74. The offset (10-30)/2=-10
        // moves them to 16..64, whose centre, 40, is the centre of the padded area 10..70.
        int sizeToBeUsed = Math.min(availableWidth, intrinsicHeight);
        int usedHeight = Math.min(availableHeight, intrinsicHeight);

        int xCenter = w / 2;
        int yCenter = h / 2;

        arrowBounds.set(
                xCenter - sizeToBeUsed / 2,
                yCenter - usedHeight / 2,
                xCenter + sizeToBeUsed / 2,
                yCenter + usedHeight / 2
        );
        arrowBounds.offset(
                (getPaddingLeft() - getPaddingRight())/2,
                (getPaddingTop() - getPaddingBottom())/2
        );

        baseDrawable.setBounds(arrowBounds);
        // A VectorDrawable is turned into a bitmap once per size change, after its bounds are set;
        // any other drawable is used as is.
        drawable = baseDrawable instanceof VectorDrawable ? new BitmapDrawable(getResources(), GraphicUtils.toBitmap(baseDrawable)) : baseDrawable;
        drawable.setBounds(arrowBounds);
    }

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE registers; INVISIBLE and GONE both stop listening.
        switch (visibility) {
            case VISIBLE:
                registerBearingListener();
                break;
            case INVISIBLE:
            case GONE:
                unregisterBearingListener();
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case VISIBLE:
                registerBearingListener();
                break;
            case INVISIBLE:
            case GONE:
                unregisterBearingListener();
        }
    }

    public void setAlpha(int alpha) {
        // drawable is null until the first onSizeChanged, so only baseDrawable is set before layout.
        baseDrawable.setAlpha(alpha);
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    public void setOrientation(float orientation) {
        // Example: 370 becomes 10, and -30 stays -30, because Java's remainder keeps the sign.
        rotation = orientation % 360.0f;
        if (!invalidatePending) {
            invalidatePending = true;
            postInvalidate();
        }
    }

    public void setReferencePoint(GeoPoint referencePoint) {
        this.referencePoint = referencePoint;
        // Unregistering first lets the new registration use the new point; registering again is
        // skipped while the other conditions fail.
        unregisterBearingListener();
        registerBearingListener();
    }
}
