/*
 * Keeps the debug screen's ViewPager in step with its TabLayout. Selecting a tab moves the pager
 * to the same position, and unselecting or reselecting a tab does nothing.
 */
package app.talnolor;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.app.debug.DebugInfoActivity;

public final class DebugInfoTabListener implements TabLayout.OnTabSelectedListener {
    public final DebugInfoActivity debugInfoActivity;

    public DebugInfoTabListener(DebugInfoActivity debugInfoActivity) {
        this.debugInfoActivity = debugInfoActivity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // A null tab gives no position, so nothing happens. The pager is null-checked as well, so
        // a missing pager is also ignored.
        final Integer position = tab != null ? Integer.valueOf(tab.getPosition()) : null;
        if (position != null) {
            ViewPager viewPager = debugInfoActivity.getPager();
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
