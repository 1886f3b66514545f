/*
 * Runs one of two actions on the main activity, chosen by an int code. Code 0 syncs the navigation
 * drawer or the action bar, plus the bottom menu, with the current screen and stack. Any other
 * code shows the tutorial dialog. For code 0, the current stack's tag drives drawer selection, the
 * title fallback and bottom menu selection.
 */
package app.talnolor;

import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;

import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.NavigationDrawerManager;
import de.talnolor.app.menu.NavigationMenuProvider;

import lib.app.navigation.screen.NavigationStack;

public final class NavigationRunnable implements Runnable {
    public final int action;
    public final MainActivity host;

    public NavigationRunnable(MainActivity mainActivity, int i) {
        this.action = i;
        this.host = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CharSequence charSequence;
        int i = this.action;
        MainActivity mainActivity = this.host;
        switch (i) {
            case 0:
                TalnolorDialogFragment currentDialog = mainActivity.talnolorViewNavigation.getCurrentScreen();
                NavigationStack currentView = mainActivity.talnolorViewNavigation.getCurrentStack();
                // A null stack gives a null tag, which is still passed to the drawer and the
                // bottom menu.
                String tag = currentView != null ? currentView.getTag() : null;
                NavigationDrawerManager navigationDrawer = mainActivity.navigationDrawer;
                if (navigationDrawer != null) {
                    navigationDrawer.setActiveItem(tag);
                    // The drawer title is set only for a screen not shown as a dialog, and it is
                    // cleared to null when the NAV_VIEW_TITLE_IN_AB flag is off.
                    if (currentDialog != null && !currentDialog.getShowsDialog()) {
                        mainActivity.navigationDrawer.setTitle(AppMainConfig.instance.getBoolean("NAV_VIEW_TITLE_IN_AB", false) ? currentDialog.getTitle() : null);
                    }
                } else {
                    // Without a drawer, the activity title is used. It is the screen title when
                    // the flag is on and the screen is not a dialog; otherwise, or if that title
                    // is empty, it is the title of the navigation action registered for the tag.
                    if (currentDialog == null || currentDialog.getShowsDialog() || !AppMainConfig.instance.getBoolean("NAV_VIEW_TITLE_IN_AB", false)) {
                        charSequence = null;
                    } else {
                        charSequence = currentDialog.getTitle();
                    }
                    if (!TextUtils.isEmpty(charSequence)) {
                        mainActivity.setTitle(charSequence);
                    } else {
                        NavigationAction navigationAction = NavigationActionProvider.getAction(tag);
                        if (navigationAction != null) {
                            mainActivity.setTitle(navigationAction.getTitle());
                        }
                    }
                    ActionBar supportActionBar = mainActivity.getSupportActionBar();
                    // The up arrow needs a bottom navigation and more than one stack entry. A
                    // stack size of 2 enables it and 1 disables it.
                    if (supportActionBar != null && mainActivity.bottomNavigationProvider != null) {
                        int i2 = mainActivity.talnolorViewNavigation.getStackSize();
                        supportActionBar.setDisplayHomeAsUpEnabled(i2 > 1);
                    }
                }
                // The bottom menu is synced in both branches, after the drawer or title handling.
                NavigationMenuProvider navigationMenuProvider = mainActivity.bottomNavigationProvider;
                if (navigationMenuProvider != null) {
                    navigationMenuProvider.onItemSelected(mainActivity, tag);
                    return;
                }
                return;
            default:
                new TutorialDialog(mainActivity).show();
                return;
        }
    }
}
