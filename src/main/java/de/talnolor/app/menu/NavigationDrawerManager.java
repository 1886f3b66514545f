package de.talnolor.app.menu;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;

import app.talnolor.TalnolorDialogFragment;
import app.talnolor.ViewNavigation;

import java.util.Map;

public class NavigationDrawerManager implements MenuActionDelegate {
    /**
     * Drawer toggle that keeps the sliding drawer in front and tracks when the drawer is opened.
     */
    public static class MyDrawerToggle extends ActionBarDrawerToggle {
        public DrawerLayout drawerLayout;

        /**
         * Creates a new Android drawer toggle
         *
         * @param activity  the activity
         * @param dl        the navigation drawer
         * @param openRes   the open string
         * @param closedRes the close string
         */
        public MyDrawerToggle(Activity activity, DrawerLayout dl, int openRes, int closedRes) {
            super(activity, dl, openRes, closedRes);
            drawerLayout = dl;
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
            // Re-raises the drawer above sibling views on every slide step so it stays drawn in
            // front while moving.
            drawerLayout.bringChildToFront(drawerView);
            drawerLayout.requestLayout();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            Webbug.trackEvent("sidedrawer-displayed");
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // The list is looked up on each state change because it lives inside the menu view
            // supplied by the provider and may be absent.
            View drawerList = drawerLayout.findViewById(R.id.drawer_list);
            if (drawerList != null) {
                drawerList.invalidate();
            }
        }
    }

    public AppCompatActivity activity;
    public ViewNavigation navigation;
    public String activeItem;
    public String title;
    public final Map<String, Integer> titles;
    public DrawerLayout drawerLayout;
    public final MyDrawerToggle drawerToggle;
    public View navigationMenu;
    public NavigationMenuProvider menuProvider;
    // allow swiping the drawer open even when it is not enabled
    public boolean swipeWhenDisabled = true;
    // completely disabled
    public boolean drawerDisabled = false;
    public boolean drawerEnabled = true;

    /**
     * Creates a drawer manager instance for the given activity.
     *
     * @param activity The activity
     */
    public NavigationDrawerManager(AppCompatActivity activity, ViewNavigation navigation, NavigationMenuProvider menuProvider) {
        this.activity = activity;
        this.navigation = navigation;
        this.menuProvider = menuProvider;

        titles = SideDrawerBuilder.getTitles();
        // activeItem is always null here, so the title/active-item block below never runs from the
        // constructor.
        activeItem = null;

        drawerLayout = activity.findViewById(R.id.drawer_layout);
        LinearLayout mainLayout = activity.findViewById(de.talnolor.spf.R.id.main_container);
        // Passes 0 as the close description resource.
        drawerToggle = new MyDrawerToggle(activity, drawerLayout, de.talnolor.spf.R.string.haf_nav_descr_showdrawer, 0);

        drawerLayout.setDrawerListener(drawerToggle);

        navigationMenu = menuProvider.getNavigationMenu(activity, this);

        // The provider may hand back a view that is already attached elsewhere; a view with a
        // parent cannot be added again, so it is detached first.
        if (navigationMenu.getParent() instanceof ViewGroup) {
            ((ViewGroup) navigationMenu.getParent()).removeView(navigationMenu);
        }

        // Width comes from the provider; height fills the layout and START gravity makes it the
        // left (or right in RTL) drawer.
        DrawerLayout.LayoutParams layoutParams =
                new DrawerLayout.LayoutParams(menuProvider.getDrawerWidth(activity), DrawerLayout.LayoutParams.MATCH_PARENT, GravityCompat.START);
        drawerLayout.addView(navigationMenu, layoutParams);

        // enable Actionbar app icon to behave as action to toggle nav drawer
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
        }

        if (activeItem != null) {
            setTitle(getActiveTitle());
            setActiveItem(activeItem);
        }

        // Brings the burger icon in line with the current open/closed state after setup.
        drawerToggle.syncState();
    }

    /**
     * Returns the title of the currently active drawer entry or an empty string if there's none active
     *
     * @return the title of the currently active drawer entry or an empty string if there's none active
     */
    @NonNull
    public final String getActiveTitle() {
        Integer titleResId = titles.get(activeItem);
        // Both a missing mapping and a 0 resource id count as no title and yield "".
        if (titleResId != null && titleResId != 0) {
            return activity.getString(titleResId);
        }
        return "";
    }

    /**
     * Close the drawer. Has no effect when drawer is already closed
     */
    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(navigationMenu);
        }
    }

    /**
     * Disables the drawer and hides the drawer button.
     */
    public void disableDrawer() {
        drawerDisabled = true;
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    /**
     * Syncs the state of the drawer toggle.
     */
    public void forceUpdate() {
        drawerToggle.syncState();
    }

    /**
     * The drawer won't be visible when disabled
     *
     * @return true if the drawer has been disabled, false otherwise
     */
    public boolean isDrawerDisabled() {
        return drawerDisabled;
    }

    /**
     * True if the drawer is open (i.e. visible)
     */
    public boolean isDrawerOpen() {
        // Null-safe so callers can query before or without a drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(navigationMenu);
    }

    /**
     * Needs to be called in the Activity's onConfigurationChanged method.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * If you overrode onOptionsItemSelected() you need to call this inside your own method
     *
     * @return true when the event had been handled, false otherwise
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle != null && drawerToggle.onOptionsItemSelected(item);
    }


    /**
     * Sets the active item of the drawer. If the item isn't known, no entry will be highlighted.
     *
     * @param activeItem the tag of the selected item
     */
    public void setActiveItem(String activeItem) {
        String title = "";

        // An unknown tag leaves the previous activeItem unchanged, but the provider is still
        // notified with the unknown tag below.
        NavigationAction action = NavigationActionProvider.getAction(activeItem);
        if (action != null) {
            this.activeItem = activeItem;
            title = activity.getString(action.getTitle());
        }
        TalnolorDialogFragment landscapeDialog = navigation.getCurrentScreen();
        // Title is not touched while the current screen shows as a dialog, so a dialog does not
        // rename the activity.
        if (landscapeDialog == null || !landscapeDialog.getShowsDialog()) {
            // Priority: the action's title, then an explicitly set title, then the app name.
            if (title.length() > 0) {
                setTitle(title);
            } else if (!TextUtils.isEmpty(this.title)) {
                setTitle(this.title);
            } else {
                setTitle(activity.getResources().getString(de.talnolor.spf.R.string.haf_app_name_action));
            }
        }

        menuProvider.onItemSelected(activity, activeItem);
    }

    /**
     * Sets whether or not the drawer can be opened, i.e. the drawer toggle (burger icon) is shown and
     * the drawer can be swiped.
     */
    public void setDrawerEnabled(boolean enabled) {
        this.drawerEnabled = enabled;
        updateDrawerLockMode();
    }

    /**
     * Sets whether or not the drawer can be opened by swiping while it is not enabled
     */
    public void setSwipeWhenDisabled(boolean swipe) {
        this.swipeWhenDisabled = swipe;
        updateDrawerLockMode();
    }

    /**
     * Sets the given string as title, unless the drawer has been disabled.
     * An empty title is replaced by the title of the active entry.
     */
    public void setTitle(String title) {
        // Empty or null input falls back to the active entry's title, which itself may be "".
        if (TextUtils.isEmpty(title)) {
            title = getActiveTitle();
        }
        this.title = title;

        // The title is stored even when disabled, so it applies if setTitle is called again later.
        if (!drawerDisabled && activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * Opens the drawer.
     */
    @Override
    public void showMenu() {
        drawerLayout.openDrawer(navigationMenu);
    }

    @Override
    public void hideMenu() {
        closeDrawer();
    }

    /**
     * Once disableDrawer has run, this does nothing, so the drawer stays locked closed and the
     * indicator off.
     */
    public final void updateDrawerLockMode() {
        if (drawerLayout != null && drawerToggle != null) {
            if (!drawerDisabled) {
                // Swiping stays possible while disabled when swipeWhenDisabled is true; only the
                // burger icon follows drawerEnabled.
                if (drawerEnabled || swipeWhenDisabled) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                drawerToggle.setDrawerIndicatorEnabled(drawerEnabled);
            }
        }
    }
}
