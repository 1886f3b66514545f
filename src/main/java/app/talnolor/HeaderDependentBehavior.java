/*
 * Places a CoordinatorLayout child directly below a header AppBarLayout that findHeader picks from
 * its dependencies. onMeasureChild sizes the child to the available height plus
 * getChildHeight(header) minus the header's measured height. layoutChild puts it at the header's
 * bottom, lifts it by a scaled share of maxScroll and records offset. Subclasses supply findHeader
 * and may override getChildHeight and getDependencyScale. With no header, both methods fall back
 * to default CoordinatorLayout handling.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public abstract class HeaderDependentBehavior extends OffsetBehavior<View> {
    /**
     * Both rects are reused on every layout. headerRect is the area below the header, and
     * layoutRect receives the child's bounds after gravity is applied.
     */
    public final Rect headerRect = new Rect();
    public final Rect layoutRect = new Rect();
    /**
     * Upper bound in pixels for lifting the child; 0 turns the lift off.
     */
    public int maxScroll;
    /**
     * Gap between the child's unlifted top and the header's bottom after the last layout; it is
     * reset to 0 when no header is found.
     */
    public int offset = 0;

    public HeaderDependentBehavior() {
    }

    public HeaderDependentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public abstract AppBarLayout findHeader(List list);

    public int getChildHeight(@NonNull View child) {
        return child.getMeasuredHeight();
    }

    /**
     * The default scale of 1 lifts the child by the full maxScroll.
     */
    public float getDependencyScale(View dependency) {
        return 1.0f;
    }

    @Override
    public final void layoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        int scroll;
        View header = findHeader(parent.getDependencies(child));
        if (header != null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // The bottom edge is the parent height plus the header bottom. For example, a parent
            // of 1000 with header bottom 200 and no padding or margins gives top 200 and bottom
            // 1200, a height of 1000.
            this.headerRect.set(parent.getPaddingLeft() + lp.leftMargin, header.getBottom() + lp.topMargin, (parent.getWidth() - parent.getPaddingRight()) - lp.rightMargin, (parent.getHeight() + header.getBottom()) - parent.getPaddingBottom() - lp.bottomMargin);
            WindowInsetsCompat insets = parent.getLastWindowInsets();
            // Side insets are applied only when the parent fits system windows and the child does
            // not, keeping the child clear of the left and right system bars.
            if (insets != null && ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
                this.headerRect.left += insets.getSystemWindowInsetLeft();
                this.headerRect.right -= insets.getSystemWindowInsetRight();
            }
            // NO_GRAVITY is treated as START|TOP, so the child sits at the top-start corner of the
            // area.
            GravityCompat.apply(lp.gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : lp.gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), this.headerRect, this.layoutRect, layoutDirection);
            if (this.maxScroll != 0) {
                // For example, maxScroll 100 and scale 0.4 give a lift of 40. Scales outside 0 to
                // 1 are clamped to 0..100.
                scroll = MathUtils.clamp((int) (getDependencyScale(header) * ((float) this.maxScroll)), 0, this.maxScroll);
            } else {
                scroll = 0;
            }
            child.layout(this.layoutRect.left, this.layoutRect.top - scroll, this.layoutRect.right, this.layoutRect.bottom - scroll);
            // Measured from the top before the lift is subtracted.
            this.offset = this.layoutRect.top - header.getBottom();
            return;
        }
        parent.onLayoutChild(child, layoutDirection);
        this.offset = 0;
    }

    @Override
    public final boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int childLpHeight = child.getLayoutParams().height;
        // Only MATCH_PARENT and WRAP_CONTENT heights are handled; a fixed height returns false and
        // gets default measuring.
        if (childLpHeight != ViewGroup.LayoutParams.MATCH_PARENT && childLpHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return false;
        }
        View header = findHeader(parent.getDependencies(child));
        if (header == null) {
            return false;
        }
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // A spec size of 0 falls back to the parent's current height.
        if (availableHeight <= 0) {
            availableHeight = parent.getHeight();
        } else if (ViewCompat.getFitsSystemWindows(header)) {
            WindowInsetsCompat insets = parent.getLastWindowInsets();
            if (insets != null) {
                availableHeight += insets.getSystemWindowInsetTop() + insets.getSystemWindowInsetBottom();
            }
        }
        // For example, with 1000 available and the default getChildHeight, the header terms cancel
        // and the spec stays 1000. MATCH_PARENT uses EXACTLY, and WRAP_CONTENT uses
        // Integer.MIN_VALUE, which equals MeasureSpec.AT_MOST.
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec((availableHeight + getChildHeight(header)) - header.getMeasuredHeight(), childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : Integer.MIN_VALUE), heightUsed);
        return true;
    }
}
