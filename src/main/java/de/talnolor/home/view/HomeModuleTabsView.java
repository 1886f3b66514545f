/*
 * Abstract home card that hosts a tabbed pager. Subclasses supply homeScreen and tabs; attach
 * stores the fragment manager and then builds the pager in setupTabHost.
 */
package de.talnolor.home.view;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.R;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import app.talnolor.FragmentAttacher;
import app.talnolor.HomeScreen;
import app.talnolor.TabItem;

import java.util.List;

public abstract class HomeModuleTabsView extends HomeModuleView implements FragmentAttacher {

    public HomeScreen homeScreen;
    public FragmentManager fragmentManager;
    public List<TabItem> tabs;

    public HomeModuleTabsView(FragmentActivity context) {
        super(context, null, 0);

        inflateLayout(R.layout.haf_view_home_module_tabs);
    }

    @Override
    public void attach(@NonNull FragmentManager fragmentManager, @NonNull LifecycleOwner lifecycleOwner) {
        this.fragmentManager = fragmentManager;
        setupTabHost();
    }

    @UiThread
    public void setupTabHost() {
        // The helper is created on every call, even when the setup step below is skipped.
        TabbedViewPagerHelper tabbedViewPagerHelper = new TabbedViewPagerHelper(homeScreen, TabbedViewPagerHelper.TabStyle.TEXT);
        // Setup needs both fragmentManager and tabs. If tabs is not set before attach, the pager
        // stays empty until setupTabHost is called again.
        if (fragmentManager != null && tabs != null) {
            tabbedViewPagerHelper.userInputEnabled = true;
            tabbedViewPagerHelper.setup(tabs, contentView, de.talnolor.spf.R.id.home_module_tabs_pager);
        }
    }
}
