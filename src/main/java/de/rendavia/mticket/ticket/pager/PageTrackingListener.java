/*
 * Sends a page-view tracking event whenever the pager selects a page. The event name is the
 * view-ticket tracking string, plus a one-based page number when the ticket has more than one
 * page.
 */
package de.rendavia.mticket.ticket.pager;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

/*
 * Helper to track page slides. Relies on an accurate pagecount.
 */
public class PageTrackingListener implements ViewPager.OnPageChangeListener {

    private Activity activity;

    private int pageCount;

    public PageTrackingListener(Activity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) { }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) { }

    @Override
    public void onPageSelected(int selectedPage) {
        // With pageCount 1 the bare string is sent. With 3 pages and selectedPage 1 the suffix is
        // 2. pageCount is fixed at construction, so it must match the adapter's count.
        TrackerRegistry.getTracker().trackPageEvent(activity,
                activity.getString(R.string.tickeos_tracking_view_ticket) +
                        ((this.pageCount == 1) ? "" : (selectedPage + 1)));
    }
}
