package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

/**
 * Provides the menu for navigation within the app
 * (e.g. create entries for navigation drawers or bottom bars and react on item clicks)
 *
 */
public interface NavigationMenuProvider extends Parcelable {

    /**
     * Intent extra key under which a NavigationMenuProvider (Parcelable) can be passed between
     * activities.
     */
    String INTENT_EXTRA_DRAWER = "de.talnolor.app.menu.drawer";

    /**
     * Get the width to be used for the navigation drawer entries.
     */
    @Deprecated
    int getDrawerWidth(@NonNull Context context);

    /**
     * Get the width to be used for the Menu.
     */
    int getDrawerWidth(@NonNull Activity activity);

    /**
     * Get the Menu a View that contains the navigation entries. The View must fill their parent completely (match_parent).
     * If the view can handle clicks by passing them to the delegate, call {@link MenuActionDelegate#hideMenu()} when
     * an entry has been clicked (not on each navigation destination!).
     */
    View getNavigationMenu(Activity activity, MenuActionDelegate delegate);

    /**
     * Trigger navigation to the given destination.
     *
     * @param id Destination to navigate
     */
    void onItemSelected(Context ctx, String id);

    /**
     * Entry changes may be deferred until applyPendingChanges is called.
     */
    void addEntry(@NonNull NavigationMenuEntry entry);

    void removeEntry(@NonNull NavigationMenuEntry entry);

    void applyPendingChanges();

}
