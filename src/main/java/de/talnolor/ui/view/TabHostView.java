package de.talnolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.talnolor.common.R;

import lib.core.navigation.NavigationScreen;
import lib.core.platform.util.common.TrackingPayloadCodec;
import lib.core.prefs.Preferences;
import lib.core.prefs.StoredPreferences;
import lib.core.ui.TabDefinition;
import lib.core.ui.pager.TabPagerAdapter;
import de.talnolor.utils.ViewUtils;

import java.util.List;

/**
 * A TabHost whose tab contents are shown in a ViewPager; the TabWidget is used as indicator view.
 * <p>
 * Tabs are not modifiable, they must be set up at once using the setup methods.
 */
public class TabHostView extends TabHost {

    /**
     * Which kind of indicator should be displayed on the top of this fake TabHost / TabWidget?
     */
    public enum IndicatorStyle {
        /**
         * Just display the titles.
         */
        TEXT,

        /**
         * Just display the icons.
         */
        ICON,

        /**
         * Display the titles together with the icons.
         */
        CUSTOM,

        /**
         * Similar to {@link #CUSTOM} but with other layout files
         */
        HOME_MODULE,

    }

    /**
     * Created again on every setupPager call; buildTabs and setTabDefinitions need it to be
     * non-null.
     */
    public TabPagerAdapter pagerAdapter;
    public List<TabDefinition> tabItems;
    public OnTabChangeListener tabChangeListener;
    public IndicatorStyle indicatorStyle;
    public ViewPager viewPager;
    public boolean alwaysShowTabs = true;
    public boolean saveLastTab = true;

    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This will inflate a layout showing the tab name and an optional icon.
     *
     * @param tabName the name of the tab, will also be used for the content description
     * @param iconRes used as image if it is not {@code 0}
     * @param layout  the resource of the layout to inflate. Expects a TextView. Useful for getting a default tab with a custom layout.
     * @return the inflated view for the tab indicator
     */
    public View createIndicatorView(@StringRes int tabName, @DrawableRes int iconRes, @LayoutRes int layout, int tabPosition) {
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(layout, (ViewGroup) findViewById(android.R.id.tabs), false);
        view.setText(tabName);
        // Positions are 1-based, for example "2 of 3", so tabItems has to be set before this is
        // called.
        view.setContentDescription(getResources().getString(R.string.haf_descr_tabhostview_tabdescription, getContext().getString(tabName), tabPosition, tabItems.size()));
        if (iconRes != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), iconRes), null, null, null);
        }
        return view;
    }

    public final void buildTabs() {
        getTabWidget().removeAllViews();
        int count = 1;
        for (TabDefinition tabDef : tabItems) {

            TabHost.TabSpec tabSpec;
            if (indicatorStyle == IndicatorStyle.TEXT) {
                tabSpec = newTabSpec(tabDef.tag).setIndicator(createIndicatorView(tabDef.titleRes, 0, de.talnolor.android.R.layout.haf_tabhost_indicator_text, count));
            } else if (indicatorStyle == IndicatorStyle.ICON) {
                final int layout = de.talnolor.android.R.layout.haf_tabhost_indicator_icon;
                final int titleRes = tabDef.titleRes;
                @DrawableRes final int iconRes = tabDef.iconRes;
                ImageView view = (ImageView) LayoutInflater.from(getContext()).inflate(layout, (ViewGroup) findViewById(android.R.id.tabs), false);
                view.setImageResource(iconRes);
                view.setContentDescription(getResources().getString(R.string.haf_descr_tabhostview_tabdescription, getContext().getString(titleRes), count, tabItems.size()));
                tabSpec = newTabSpec(tabDef.tag).setIndicator(view);
            } else if (indicatorStyle == IndicatorStyle.HOME_MODULE) {
                tabSpec = newTabSpec(tabDef.tag).setIndicator(createIndicatorView(tabDef.titleRes, tabDef.iconRes, de.talnolor.android.R.layout.haf_tabhost_indicator_home_module, count));
            } else { //IndicatorStyle.CUSTOM
                tabSpec = newTabSpec(tabDef.tag).setIndicator(createIndicatorView(tabDef.titleRes, tabDef.iconRes, de.talnolor.android.R.layout.haf_tabhost_indicator_text, count));
            }

            // register the tab and its screen at the pager adapter
            TabPagerAdapter adapter = this.pagerAdapter;
            NavigationScreen screen = tabDef.screen;
            Bundle args = new Bundle();
            // The TabHost shows only dummy content; the real screen is shown by the pager through
            // the TabInfo fragment.
            tabSpec.setContent(new TabPagerAdapter.DummyTabFactory(adapter.tabHost.getContext()));
            TabPagerAdapter.TabInfo info = new TabPagerAdapter.TabInfo(tabSpec.getTag(), screen != null ? screen.getClass() : null, args);
            info.fragment = screen;
            adapter.tabs.add(info);
            adapter.tabHost.addTab(tabSpec);
            adapter.notifyDataSetChanged();
            count++;
        }
    }

    /**
     * Generate a key for storing the current tab of this tab set
     */
    public final String getTabsKey() {
        // The key is made from the tag order, for example tags loc and cr give "tab|loc|cr", so
        // the remembered tab is kept per tab set.
        String tabsKey = "tab";

        for (int count = 0; count < tabItems.size(); count++) {
            TabDefinition item = tabItems.get(count);
            tabsKey += "|" + item.tag;
        }

        return tabsKey;
    }

    /**
     * Stores the currently active tab in the preferences, if enabled.
     */
    public void saveCurrentTab() {
        Preferences prefrences = TrackingPayloadCodec.getPreferences("tabhost");
        // Saved on detach; the cast needs the "tabhost" preferences to be StoredPreferences.
        if (saveLastTab == true && getCurrentTabTag() != null) {
            String groupKey = getTabsKey();
            ((StoredPreferences) prefrences).put(groupKey, getCurrentTabTag());
        }
    }

    public final void setupPager(FragmentManager fm) {
        if (viewPager == null) {
            viewPager = findViewById(R.id.tabpager);
            if (viewPager != null) {
                // A fresh generated id keeps several pagers from the same layout from clashing
                // when fragments are restored.
                viewPager.setId(ViewUtils.generateViewId());
            }
        }

        this.pagerAdapter = new TabPagerAdapter(fm, this, viewPager);

        // This clears earlier tabs, so the tabs cannot be changed afterwards without a full setup.
        this.clearAllTabs();

        // set tab click listener
        setOnTabChangeListener(tabChangeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        saveCurrentTab();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void setOnTabChangeListener(OnTabChangeListener l) {

        this.tabChangeListener = l;

        if (this.pagerAdapter != null) {
            this.pagerAdapter.onTabChangeListener = l;
        }
    }

    /**
     * Enable saving of the last open page (default is true)
     *
     * @param saveLastTab whether last opened tab should be stored
     */
    public void setSaveLastTab(boolean saveLastTab) {
        this.saveLastTab = saveLastTab;
    }

    /**
     * Set the definitions displayed in this tabwidget
     *
     * @param tabItems the list with the definitions
     */
    public void setTabDefinitions(List<TabDefinition> tabItems) {
        if (tabItems == null) {
            return;
        }
        this.tabItems = tabItems;

        buildTabs();

        if (saveLastTab) {
            Preferences prefs = TrackingPayloadCodec.getPreferences("tabhost");
            String groupKey = getTabsKey();
            StoredPreferences storedPrefs = (StoredPreferences) prefs;
            if (storedPrefs.contains(groupKey)) {
                // A restored tag that is not in the current set is left to TabHost to handle.
                setCurrentTabByTag(storedPrefs.get(getTabsKey()));
            }
        }

        // The tab strip is hidden only when there is at most one page and alwaysShowTabs is off.
        if (pagerAdapter.getCount() <= 1 && alwaysShowTabs == false) {
            ViewUtils.setVisible(getTabWidget(), false);
        } else {
            ViewUtils.setVisible(getTabWidget(), true);
        }

    }

    /**
     * Setup this (fake)host and the wrapped tabs respectively.
     *
     * @param indicatorStyle defines which indicator should be set to the pages
     * @param fm          define fragment manager
     */
    public void setup(IndicatorStyle indicatorStyle, FragmentManager fm) {
        // Order matters: super.setup finds the TabWidget before the pager and adapter get
        // attached.
        super.setup();
        this.indicatorStyle = indicatorStyle;
        setupPager(fm);
    }

    public void setTabsEnabled(boolean enabled) {
    }

    /**
     * Implementing this interface will give a user-specific key for storing the current tab.
     */
    @FunctionalInterface
    public interface TabKeyProvider {

        /**
         * Generate a user-specific key for storing the current tab (for tabsets shown in tab1/tab2/tab3)
         */
        String getTabKey();
    }
}
