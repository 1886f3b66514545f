/*
 * Holds one entry of the bottom bar as a tab whose label, icon and content views are assigned from
 * outside. Selecting or deselecting sets the selected state on the tab, icon and label and can
 * animate the content view's top padding toward the matching target value. The views must be set
 * before select or deselect runs, because both dereference them.
 */
package de.talnolor.ui.bottomnavigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import app.talnolor.TabAnimatorListener;

public class BottomNavigationTab extends FrameLayout {

    public NavigationMenuEntry entry;

    public TextView labelView;
    public ImageView iconView;

    public View contentView;
    public int selectedPaddingTop;
    public int unselectedPaddingTop;

    /**
     * Only one padding animation runs at a time; a new one cancels the previous one first.
     */
    private ValueAnimator paddingAnimator;

    public BottomNavigationTab(Context context) {
        super(context);
        initLayout();
    }

    public void initLayout()
    {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void select(int animationDuration, boolean animating) {
        if (animating) {
            View contentView = this.contentView;
            if (paddingAnimator != null) {
                paddingAnimator.cancel();
            }
            // Starts from the current padding rather than the unselected value, so switching
            // quickly mid-animation continues smoothly; e.g. a cancelled run stopped at 6 animates
            // 6 to selectedPaddingTop.
            ValueAnimator animator = ValueAnimator.ofInt(contentView.getPaddingTop(), selectedPaddingTop);
            paddingAnimator = animator;
            animator.addUpdateListener(new TabAnimatorListener(this));
            animator.setDuration(animationDuration);
            animator.start();
        }

        // The selected state is applied at once, before the animation finishes, and also when no
        // animation is requested.
        setSelected(true);
        iconView.setSelected(true);
        labelView.setSelected(true);
    }

    public void deselect(int animationDuration, boolean animating) {
        if (animating) {
            if (paddingAnimator != null) {
                paddingAnimator.cancel();
            }
            ValueAnimator animator = ValueAnimator.ofInt(contentView.getPaddingTop(), unselectedPaddingTop);
            paddingAnimator = animator;
            animator.addUpdateListener(new TabAnimatorListener(this));
            animator.setDuration(animationDuration);
            animator.start();
        }

        setSelected(false);
        iconView.setSelected(false);
        labelView.setSelected(false);
    }

    public void setBackgroundTextColor(ColorStateList textColor) {
        labelView.setTextColor(textColor);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

}
