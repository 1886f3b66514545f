/*
 * ConstraintLayout that places its children on a circle around a center view and draws itself on a
 * white, rounded shape background. The constructor inflates its base layout, builds the background
 * and reads the circle radius from attributes. relayout spreads each child that is neither the
 * center view nor tagged "skip" evenly by angle. Adding or removing a child posts relayout to the
 * view's handler after dropping any pending post, so a burst of changes is laid out once; XML
 * inflation runs it directly.
 */
package app.talnolor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;

public class RadialViewGroup extends ConstraintLayout {

    /**
     * Shape drawable installed as this view's background; setBackgroundColor changes its fill
     * instead of replacing it.
     */
    public ShapeBackgroundDrawable background;

    /**
     * Circle radius in pixels from materialCircleRadius, or 0 when the attribute is absent.
     */
    public int radius;

    public RadialViewGroup(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RadialViewGroup(
            @NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        background = new ShapeBackgroundDrawable();
        // One corner size object with a fraction of 0.5 is shared by all four corners, so every
        // corner is rounded alike.
        HeightFractionScale cornerSize = new HeightFractionScale(0.5f);
        ShapeModel.Builder builder = new ShapeModel.Builder(background.drawableState.shapeAppearanceModel);
        builder.topLeftCornerSize = cornerSize;
        builder.topRightCornerSize = cornerSize;
        builder.bottomRightCornerSize = cornerSize;
        builder.bottomLeftCornerSize = cornerSize;
        background.setShapeAppearanceModel(new ShapeModel(builder));
        background.setFillColor(ColorStateList.valueOf(Color.WHITE));

        ViewCompat.setBackground(this, background);

        TypedArray a =
                context.obtainStyledAttributes(
                        attributeSet, R.styleable.RadialViewGroup, defStyleAttr, 0);

        radius = a.getDimensionPixelSize(R.styleable.RadialViewGroup_materialCircleRadius, 0);

        relayoutRunnable = new Runnable() {
            @Override
            public final void run() {
                RadialViewGroup.this.relayout();
            }
        };

        // Recycled only after the radius has been read from it.
        a.recycle();
    }

    /**
     * Created once in the constructor and reused, so removeCallbacks can find and drop an earlier
     * pending post of the same Runnable.
     */
    public final Runnable relayoutRunnable;

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // ConstraintSet keys constraints by view id, so a child without one gets a generated id
        // before any relayout.
        if (child.getId() == View.NO_ID) {
            child.setId(ViewCompat.generateViewId());
        }
        // getHandler is null while the view is detached, so no relayout is posted then;
        // onFinishInflate lays out children inflated from XML.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(relayoutRunnable);
            handler.post(relayoutRunnable);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        relayout();
    }

    @Override
    public final void setBackgroundColor(@ColorInt int color) {
        background.setFillColor(ColorStateList.valueOf(color));
    }

    public final void relayout() {
        int count = getChildCount();
        // skip starts at 1 to count the center view, plus one for each child tagged "skip"; count
        // - skip is the number placed on the circle. Example: 7 children with one tagged gives
        // skip = 2, so 5 views are spaced 72 degrees apart, starting at 0.
        int skip = 1;
        for (int i = 0; i < count; i++) {
            if ("skip".equals(getChildAt(i).getTag())) {
                skip++;
            }
        }

        float degree = 0;
        ConstraintSet set = new ConstraintSet();
        // Cloning keeps every child's current constraints; only the circle constraints of placed
        // children are replaced.
        set.clone(this);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.circle_center || "skip".equals(child.getTag())) {
                continue;
            }
            set.constrainCircle(child.getId(), R.id.circle_center, radius, degree);
            // The angle advances only after a placed child, so skipped views leave no gap on the
            // circle.
            degree += 360f / (count - skip);
        }
        set.applyTo(this);
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(relayoutRunnable);
            handler.post(relayoutRunnable);
        }
    }
}
