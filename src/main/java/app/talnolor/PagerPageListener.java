/*
 * Tells the home module pager that its page changed whenever ViewPager2 reports a selected page.
 * The position itself is not passed on.
 */
package app.talnolor;

import androidx.viewpager2.widget.ViewPager2;

import de.talnolor.home.view.HomeModulePagerView;

public final class PagerPageListener extends ViewPager2.OnPageChangeCallback {
    public final HomeModulePagerView pager;

    public PagerPageListener(HomeModulePagerView pagerModule) {
        this.pager = pagerModule;
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.onPageChanged();
    }
}
