/*
 * Bottom navigation tab whose title shrinks when the tab is deselected and returns to full size
 * when selected. initLayout reads the top paddings and the scale factor from resources. It then
 * inflates the item layout into the tab and wires the content, label and icon views before handing
 * over to the base class. select and deselect animate the label's scale over the given duration
 * only when animate is true; either way they then defer to the base class.
 */
package app.talnolor;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.spf.R;
import de.talnolor.ui.bottomnavigation.BottomNavigationTab;

public final class FixedBottomNavigationTab extends BottomNavigationTab {
    public float animationScale;

    @Override
    public final void initLayout() {
        // Both paddings are assigned before the base initLayout runs at the end of this method.
        unselectedPaddingTop = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopInActive);
        selectedPaddingTop = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopActive);
        View v = LayoutInflater.from(getContext()).inflate(
                de.talnolor.android.R.layout.haf_fixed_bottom_navigation_item,
                this,
                true
        );

        contentView = v.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_container);
        labelView = (TextView) v.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_title);
        iconView = (ImageView) v.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_icon);

        TypedValue typedValue = new TypedValue();
        // The dimension resource holds a plain float; passing true resolves references so that
        // getFloat reads the final value.
        getResources().getValue(R.dimen.haf_bottom_navigation_item_animationScale, typedValue, true);
        animationScale = typedValue.getFloat();
        // Called last, after contentView, labelView, iconView and the paddings are all set.
        super.initLayout();
    }

    public FixedBottomNavigationTab(Context context) {
        super(context);
    }

    @Override
    public final void select(int duration, boolean animate) {
        if (animate) {
            // Selection always returns the label to scale 1, undoing the shrink from deselect.
            labelView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(duration).start();
        }
        super.select(duration, animate);
    }

    @Override
    public final void deselect(int duration, boolean animate) {
        if (animate) {
            // For example, with animationScale 0.9 the label animates to 90 percent of its width
            // and height.
            labelView.animate().scaleX(animationScale).scaleY(animationScale).setDuration(duration).start();
        }
        super.deselect(duration, animate);
    }
}
