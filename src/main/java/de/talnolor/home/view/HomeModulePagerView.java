/*
 * Base class for home modules whose content is a ViewPager2 with a TabLayout page indicator.
 * Subclasses call initPager in their constructor to inflate the layout and find both views. They
 * then install an adapter with setPagerAdapter and switch between pager and placeholder with
 * setPagerVisible. Each method does nothing when no pager was found.
 */
package de.talnolor.home.view;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.talnolor.PagerPageListener;
import app.talnolor.UiCallbackAdapter;

public abstract class HomeModulePagerView extends HomeModuleView {

    public @Nullable TabLayout tabLayout;
    public @Nullable ViewPager2 pager;

    public HomeModulePagerView(Context context, int variant) {
        super(context, null, 0);
    }

    public HomeModulePagerView(Context context) {
        super(context, null, 0);
    }

    /**
     * Called on every page selection of the pager; subclasses that follow the page override it.
     */
    public void onPageChanged() {
    }

    /**
     * Moves to the first page only when force is true. A call with false leaves the current page
     * unchanged.
     */
    public final void resetPage(boolean force) {
        if (pager != null && force) {
            pager.setCurrentItem(0);
        }
    }

    public final void setPagerAdapter(RecyclerView.Adapter adapter) {
        if (pager != null) {
            pager.setAdapter(adapter);
            // The mediator builds one tab per adapter item, so the tabs act as page dots. It is
            // attached again each time an adapter is set.
            new TabLayoutMediator(tabLayout, pager, true, new UiCallbackAdapter(5)).attach();
        }
    }

    public final void setPagerVisible(boolean visible) {
        if (pager != null) {
            pager.setVisibility(visible ? VISIBLE : GONE);
            // The indicator becomes INVISIBLE rather than GONE, so it keeps its space and the
            // module height does not jump when the pager is hidden.
            tabLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public final void initPager(@LayoutRes int layoutResId, @IdRes int viewPagerId, @IdRes int pageIndicatorId) {
        inflateLayout(layoutResId);
        pager = findViewById(viewPagerId);
        tabLayout = findViewById(pageIndicatorId);
        if (pager != null) {
            // Its pages are made anew with the home screen's view: a saved state would name pages that are gone.
            pager.setSaveEnabled(false);
            // Page-change events go to a PagerPageListener that is given this view.
            pager.registerOnPageChangeCallback(new PagerPageListener(this));
        }
    }

}
