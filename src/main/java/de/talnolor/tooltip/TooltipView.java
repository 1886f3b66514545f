/*
 * Lays out a single content child as a tooltip next to a target rectangle. It dims the screen with
 * a highlighted region around the target, draws a triangular pointer toward the target, and routes
 * touch and key events according to blockUiMode. onApplyWindowInsets stores the insets that
 * onLayout reads outside edit mode, so the insets must arrive before the first layout. When
 * alignment is 0, onLayout picks the vertical side, and it always computes contentOffset;
 * dispatchDraw reads both to place the pointer. The setters only store values and request no
 * layout or redraw.
 */
package de.talnolor.tooltip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;

import de.talnolor.android.tooltips.R;

import app.talnolor.DimmerMarker;
import app.talnolor.TooltipDimmer;
import app.talnolor.TooltipPointer;
import app.talnolor.PointerMarker;

public class TooltipView extends ViewGroup {
    @Nullable
    public String tooltipKey;

    @Nullable
    public TooltipDimmer dimmer;
    @Nullable
    public TooltipPointer pointer;
    public Rect target;

    public int alignment;
    public int horizontalGravity;
    public int contentOffset;
    public int blockUiMode = 0;
    public ResidualEventsListener residualListener;

    public WindowInsetsCompat windowInsets;

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // Attributes missing from XML default to 0, which means automatic vertical alignment and
        // horizontal gravity; the TypedArray is recycled once it has been read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TooltipView, 0, 0);
        setAlignment(a.getInt(R.styleable.TooltipView_alignment, 0));
        setHorizontalGravity(a.getInt(R.styleable.TooltipView_horizontalGravity, 0));
        setBlockUiMode(a.getInt(R.styleable.TooltipView_blockUiMode, 0));
        a.recycle();
    }

    @Override
    public final void addView(View child, int index, LayoutParams params) {
        // Only one child is allowed; a second addView throws before anything is attached.
        if (getChildCount() > 0) {
            throw new IllegalStateException(getClass().getSimpleName() + " Can only have one child");
        }
        super.addView(child, index, params);
    }

    @Override
    public final boolean checkLayoutParams(LayoutParams p) {
        // Margin params are required because onMeasure and onLayout cast the child's params to
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();

        if (target != null && pointer != null) {
            // Pointer height is reserved only when both a target and a pointer are set, matching
            // the gap that onLayout leaves.
            height += ((PointerMarker) pointer).height;
        }

        int childState = 0;
        if (getChildCount() > 0) {
            final View childView = getChildAt(0);
            if (childView.getVisibility() != GONE) {
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                final MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
                width += Math.max(width, childView.getMeasuredWidth() + params.leftMargin + params.rightMargin);
                height += Math.max(height, childView.getMeasuredHeight() + params.topMargin + params.bottomMargin);
                childState = View.combineMeasuredStates(childState, childView.getMeasuredState());
            }
        }

        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());

        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, childState), resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0)
            return;
        View childView = getChildAt(0);
        if (childView.getVisibility() == GONE)
            return;
        final MarginLayoutParams childParams = (MarginLayoutParams) childView.getLayoutParams();

        int childTop, childBottom;
        boolean inEditMode = isInEditMode();
        if (!inEditMode) {
            // Without a target, the child may use the full height between the stable top and
            // bottom insets.
            if (target == null) {
                childTop = windowInsets.getStableInsetTop() + t;
                childBottom = b - windowInsets.getStableInsetBottom();
            } else {
                // Alignment 0 means choose automatically, and setAlignment stores the choice so
                // later layouts keep it. Example: b 2000 and target.bottom 1500 give bottomSpace
                // 500. A 300 px child with a 50 px top inset, 20 px padding and 10 px margin needs
                // 380, which fits, so the tooltip goes below. Below is also chosen when the space
                // above the target is no larger than the space below.
                if (alignment == 0) {
                    int childHeight = windowInsets.getStableInsetTop() + childView.getMeasuredHeight();
                    int bottomSpace = b - target.bottom;
                    boolean fitsBottom = childHeight + getPaddingTop() + childParams.topMargin < bottomSpace;
                    boolean topNotLarger = target.top - t <= bottomSpace;
                    // 2 places the tooltip below the target, 1 above it
                    setAlignment(fitsBottom || topNotLarger ? 2 : 1);
                }

                int pointerHeight = pointer == null ? 0 : (int) ((PointerMarker) pointer).height;
                if (alignment == 1) {
                    childTop = windowInsets.getStableInsetTop() + t;
                    childBottom = target.top - pointerHeight;
                } else {
                    childTop = target.bottom + pointerHeight;
                    childBottom = b - windowInsets.getStableInsetBottom();
                }
            }
        } else {
            childTop = t;
            childBottom = b;
        }

        int childWidth = childView.getMeasuredWidth();
        int childHeight = childView.getMeasuredHeight();

        int minLeft = l + getPaddingLeft() + childParams.leftMargin;
        int maxRight = r - getPaddingRight() - childParams.rightMargin;

        // Alignments 2 and 4 pin the child's top to the region top plus top padding and margin.
        // Other alignments pin its bottom minus bottom padding and margin and stack upward.
        // contentOffset keeps this shift for the pointer drawn in dispatchDraw.
        boolean adjustTop = alignment == 4 || alignment == 2;
        contentOffset = adjustTop ? getPaddingTop() + childParams.topMargin : -getPaddingBottom() - childParams.bottomMargin;
        int childTopValue = adjustTop ? childTop + contentOffset : childBottom + contentOffset - childHeight;
        // The child never starts above the region top, and its bottom is trimmed to the region
        // bottom rather than shifted.
        childTop = Math.max(childTop, childTopValue);
        childBottom = Math.min(childBottom, childTop + childHeight);

        // 2 aligns left, 3 aligns right, anything else centers on the target
        int gravity = 1;
        // With automatic gravity, the target's centre picks a third of the width. With l 0 and r
        // 900, a centre of 200 aligns left, 700 aligns right and 450 stays centred.
        if (horizontalGravity == 0) {
            if (target != null) {
                int width = r - l;
                int targetX = (target.left + target.right) / 2;
                if (targetX > l) {
                    if (targetX < width / 3) {
                        gravity = 2;
                    } else if (targetX >= width / 3 * 2 && targetX < r) {
                        gravity = 3;
                    }
                }
            }
        } else {
            gravity = horizontalGravity;
        }

        int childLeft, childRight;
        switch (gravity) {
            case 3:
                childRight = Math.min(r, maxRight);
                childLeft = Math.max(l, childRight - childWidth);
                break;
            case 2:
                childLeft = Math.max(l, minLeft);
                childRight = Math.min(r, childLeft + childWidth);
                break;
            default:
                // center holds twice the centre point, so halving center minus childWidth gives a
                // centred left edge. A target from 400 to 600 gives 1000, and a 300 px child then
                // spans 350 to 650.
                final int center = target != null ? target.left + target.right : l + r;
                childLeft = Math.max(minLeft, (center - childWidth) / 2);
                // Clamping to maxRight narrows the child instead of moving it left.
                childRight = Math.min(maxRight, childLeft + childWidth);
        }

        childView.layout(childLeft, childTop, childRight, childBottom);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (super.onTouchEvent(event)) {
            return true;
        }
        // Mode 2 leaves every touch unconsumed.
        if (blockUiMode == 2) {
            return false;
        }
        // In mode 1, the target is compared with raw screen coordinates. Inside the target, down
        // and up events go to the listener and other actions are consumed; outside it, the event
        // is turned into a cancel before being forwarded. The listener must be a
        // TooltipTouchListener, or the cast throws.
        if (blockUiMode == 1 && target != null) {
            if (residualListener == null)
                return false;
            if (target.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                    return ((TooltipTouchListener) residualListener).handleTouchEvent(event);
                return true;
            }
            event.setAction(MotionEvent.ACTION_CANCEL);
            return ((TooltipTouchListener) residualListener).handleTouchEvent(event);
        }

        View childView = getChildAt(0);
        if (childView != null) {
            final Rect childRect = new Rect();
            childView.getGlobalVisibleRect(childRect);
            childRect.contains((int) event.getX(), (int) event.getY());
        }

        // In the remaining modes, or when there is no target, every touch goes to the listener
        // when one is set.
        if (residualListener != null)
            return ((TooltipTouchListener) residualListener).handleTouchEvent(event);
        return false;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The dim color covers the whole canvas, and then the dimmer's paint draws a rounded
        // rectangle grown by offset on each side around the target. Both are drawn before the
        // child, so the content stays on top.
        if (target != null && dimmer != null) {
            DimmerMarker dimmerMarker = (DimmerMarker) dimmer;
            canvas.drawColor(dimmerMarker.color);
            RectF rect = new RectF(target);
            rect.set(rect.left - dimmerMarker.offset, rect.top - dimmerMarker.offset, rect.right + dimmerMarker.offset, rect.bottom + dimmerMarker.offset);
            canvas.drawRoundRect(rect, dimmerMarker.radius, dimmerMarker.radius, dimmerMarker.paint);
        }

        super.dispatchDraw(canvas);

        if (target != null && pointer != null) {
            Rect rect = new Rect(target);
            rect.offset(0, contentOffset);
            PointerMarker pointerMarker = (PointerMarker) pointer;
            Path path = new Path();
            float centerX = (rect.right + rect.left) / 2.0F;
            // The triangle's apex touches the target edge, shifted by contentOffset, and its base
            // lies one pointer height away: below the target unless alignment is 1, and above it
            // then. A target from 400 to 600 with pointer width 40 gives a base from 480 to 520.
            if (alignment != 1) {
                path.moveTo(centerX - pointerMarker.width / 2.0F, rect.bottom + pointerMarker.height);
                path.lineTo(centerX, rect.bottom);
                path.lineTo(pointerMarker.width / 2.0F + centerX, rect.bottom + pointerMarker.height);
            } else {
                path.moveTo(centerX - pointerMarker.width / 2.0F, rect.top - pointerMarker.height);
                path.lineTo(centerX, rect.top);
                path.lineTo(pointerMarker.width / 2.0F + centerX, rect.top - pointerMarker.height);
            }
            path.close();
            canvas.drawPath(path, pointerMarker.paint);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // With a listener set, key events go to the listener's window instead of this view's
        // hierarchy.
        return residualListener != null
                ? ((TooltipTouchListener) residualListener).window.getDecorView().dispatchKeyEvent(event)
                : super.dispatchKeyEvent(event);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets);
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Layout uses these values: 0 chooses the side automatically, 1 places the tooltip above the
     * target, 2 places it below, and 4 is laid out top-pinned like 2.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setHorizontalGravity(int horizontalGravity) {
        this.horizontalGravity = horizontalGravity;
    }

    public void setTarget(Rect target) {
        this.target = target;
    }

    public void setDimmer(@Nullable TooltipDimmer dimmer) {
        this.dimmer = dimmer;
    }

    public void setPointer(@Nullable TooltipPointer pointer) {
        this.pointer = pointer;
    }

    public void setTooltipKey(@Nullable String key) {
        this.tooltipKey = key;
    }

    public void setOnResidualEventsListener(@Nullable ResidualEventsListener listener) {
        residualListener = listener;
    }

    public void setBlockUiMode(int uiMode) {
        blockUiMode = uiMode;
    }

    public interface ResidualEventsListener {
    }
}
