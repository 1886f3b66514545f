/*
 * Base activity for the library's screens. onCreate migrates old preferences, installs a
 * crash-reporting uncaught exception handler and initializes the library. It then picks one of
 * four layouts, depending on which of a navigation drawer handler and a tab bar handler are
 * registered, and fills the drawer and tab bar from those handlers. After that it sets up fragment
 * navigation on the fragment container and installs the shop cookie manager as the process-wide
 * CookieHandler, which onPause flushes. The drawer toggle, when present, is kept in step by
 * onPostCreate, onConfigurationChanged and onOptionsItemSelected.
 */
package de.rendavia.mticket;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.talnolor.CrashReportHandler;
import app.talnolor.ExceptionHandlerChain;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LegacyPreferencesMigrator;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.network.MaintenanceCookieStore;
import de.rendavia.mticket.network.ShopCookieManager;
import de.rendavia.mticket.view.NavigationHelper;
import de.tickeos.mobile.android.R;

import java.net.CookieHandler;

public abstract class TickeosFragmentActivity extends AppCompatActivity {

    /**
     * Stays null unless a drawer handler was registered, which is how onDrawerBackPressed tells
     * there is no drawer.
     */
    private DrawerLayout drawerLayout;

    /**
     * Null when there is no drawer handler or the handler returns no toggle, and every use checks
     * for that.
     */
    private ActionBarDrawerToggle drawerToggle;

    public FragmentNavigator fragmentNavigator;
    public NavigationHelper navigationHelper;

    /**
     * Must run after setContentView has chosen a drawer layout, because it looks up the drawer and
     * navigation container views by id. When the library is loaded, the toggle shows the up
     * indicator instead of the drawer indicator and is not attached as a drawer listener.
     */
    private void addDrawerLayout(final TickeosLibraryNavigationDrawerHandler tickeosLibraryNavigationDrawerHandler) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.drawerLayout = (DrawerLayout) findViewById(R.id.tickeos_drawer_layout);
        this.drawerLayout.setScrimColor(EosViewUtils.getThemeColor(this, R.attr.tickeos_drawer_scrim_color));
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tickeos_navigation_container);
        viewGroup.addView(tickeosLibraryNavigationDrawerHandler.getNavigationDrawerLayout(this, viewGroup, this.drawerLayout));
        this.drawerToggle = tickeosLibraryNavigationDrawerHandler.getActionBarDrawerToggle(this, this.drawerLayout);
        if (this.drawerToggle != null) {
            if (TickeosLibraryInternal.isLibraryLoaded) {
                this.drawerToggle.setDrawerIndicatorEnabled(false);
            } else {
                this.drawerLayout.addDrawerListener(this.drawerToggle);
            }
        }
    }

    /**
     * Logs and returns without throwing when the stub view or handler is missing, or when the
     * handler yields no view, which leaves the activity without a tab bar.
     */
    private void addTabBarLayout(TickeosLibraryTabBarHandler tickeosLibraryTabBarHandler) {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tabViewStub);
        if (viewGroup == null || tickeosLibraryTabBarHandler == null) {
            LogCat.e("TickeosFragmentActivity", "ERROR tabViewStub == " + viewGroup + " or ERROR tabBarHandler == " + tickeosLibraryTabBarHandler);
            return;
        }
        View tabBarLayout = tickeosLibraryTabBarHandler.getTabBarLayout(this, viewGroup);
        if (tabBarLayout == null) {
            LogCat.e("TickeosFragmentActivity", "ERROR tabBarHandler.getTabBarLayout(this, tabView) == null");
            return;
        }
        viewGroup.addView(tabBarLayout);
        // The window pans to keep the focused field above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Replaces the process-wide default handler with a chain holding the crash report handler.
     * Because onCreate calls this, each activity creation installs a fresh chain.
     */
    private void setExceptionHandler() {
        ExceptionHandlerChain exceptionHandlerChain = new ExceptionHandlerChain();
        exceptionHandlerChain.handlers.add(new CrashReportHandler(getApplicationContext()));
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandlerChain);
    }

    /**
     * Overwrites every field of the passed configuration with the base context's current
     * configuration, except uiMode, which keeps the value the caller set. A null configuration is
     * passed on untouched.
     */
    public void applyOverrideConfiguration(Configuration configuration) {
        if (configuration != null) {
            int i = configuration.uiMode;
            configuration.setTo(getBaseContext().getResources().getConfiguration());
            configuration.uiMode = i;
        }
        super.applyOverrideConfiguration(configuration);
    }

    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // A fresh Configuration is passed so that applyOverrideConfiguration fills it from the
        // base context.
        applyOverrideConfiguration(new Configuration());
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.drawerToggle != null) {
            this.drawerToggle.onConfigurationChanged(configuration);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Preference migration, the exception handler and library initialization all happen before
        // the handlers are read and any view is inflated.
        LegacyPreferencesMigrator.migrate(this);
        setExceptionHandler();
        TickeosLibraryInternal.initialize(getApplicationContext());
        TickeosLibraryNavigationDrawerHandler navigationDrawerHandler = TickeosLibrary.getNavigationDrawerHandler();
        TickeosLibraryTabBarHandler tabBarHandler = TickeosLibrary.getTabBarHandler();
        // Both handlers give the combined layout, only one gives its own layout, and neither gives
        // the plain layout.
        if (!(tabBarHandler == null || navigationDrawerHandler == null)) {
            setContentView((int) R.layout.tickeos_activity_drawer_and_tabbar);
        } else if (tabBarHandler != null) {
            setContentView((int) R.layout.tickeos_activity_tabbar);
        } else if (navigationDrawerHandler != null) {
            setContentView((int) R.layout.tickeos_activity_drawer);
        } else {
            setContentView((int) R.layout.tickeos_activity);
        }
        // The chosen layout may lack a toolbar, and addDrawerLayout checks for a missing action
        // bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tickeos_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (navigationDrawerHandler != null) {
            addDrawerLayout(navigationDrawerHandler);
        }
        if (tabBarHandler != null) {
            addTabBarLayout(tabBarHandler);
        }
        // Both navigation objects work on the same fragment container id, which each of the four
        // layouts must provide.
        this.fragmentNavigator = new FragmentNavigator(this, getSupportFragmentManager(), R.id.tickeos_fragment_container);
        this.navigationHelper = new NavigationHelper(this, (FrameLayout) findViewById(R.id.tickeos_fragment_container));
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().setAcceptCookie(true);
        // The store is loaded before it is wrapped and set as the default CookieHandler, so
        // HttpURLConnection requests see its stored cookies from the first request.
        MaintenanceCookieStore instance = MaintenanceCookieStore.getInstance();
        instance.load(getApplicationContext());
        CookieHandler.setDefault(ShopCookieManager.getInstance(instance));
        setStatusBarGradiant();
    }

    /**
     * Returns true when there is no drawer or it is not open, meaning the press was not used here.
     * Otherwise it closes all drawers and returns false.
     */
    public boolean onDrawerBackPressed() {
        if (this.drawerLayout == null || !this.drawerLayout.isDrawerOpen(8388611)) {
            return true;
        }
        this.drawerLayout.closeDrawers();
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // While the library is loaded, the item with this id triggers back navigation instead of
        // reaching the toggle, which matches addDrawerLayout disabling the drawer indicator in
        // that case.
        if (TickeosLibraryInternal.isLibraryLoaded && menuItem != null && menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        } else if (this.drawerToggle != null && this.drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    public void onPause() {
        // Flushes the same singleton manager, built over the same store, that onCreate installed.
        ShopCookieManager.getInstance(MaintenanceCookieStore.getInstance()).flush();
        super.onPause();
    }

    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        if (this.drawerToggle != null) {
            // Aligns the toggle's indicator with the drawer's state once the activity has finished
            // restoring it.
            this.drawerToggle.syncState();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradiant() {
        Window window = getWindow();
        // The drawable is looked up by name at runtime, so the active backend's status bar name
        // must match a drawable resource in the package that ResourceUtils returns.
        Drawable drawable = getResources().getDrawable(getResources().getIdentifier(BackendRegistry.getActiveBackend().getStatusBarBackgroundName(), "drawable", ResourceUtils.getPackageName(getResources())));
        // The window background shows behind the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setBackgroundDrawable(drawable);
    }
}
