/*
 * Navigation rail item that gives the base item view its own layout and icon-margin resources.
 * When measured with an unspecified height, it grows to at least the size in the height spec.
 */
package app.talnolor;

import android.content.Context;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP)
public final class NavigationRailItemView extends NavigationBarItemView {
    public NavigationRailItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    public final int c() {
        return R.layout.mtrl_navigation_rail_item;
    }
    @Override
    @DimenRes
    public final int b() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // with an unspecified height, take at least the measured height
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 0) {
            int maxHeight;
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: a measured height of 56 px with a spec size of 80 gives 80; with a spec
            // size of 0, the measured 56 stays.
            maxHeight = Math.max(this.getMeasuredHeight(), size);
            measuredWidth = this.getMeasuredWidthAndState();
            // Under UNSPECIFIED, resolveSizeAndState returns the wanted size as is, and the width
            // with its state is kept.
            int measuredHeight = View.resolveSizeAndState(maxHeight, heightMeasureSpec, 0);
            this.setMeasuredDimension(measuredWidth, measuredHeight);
            return;
        }
    }
}
