package app.talnolor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import de.talnolor.app.dataflow.ScopedViewModelHost;
import de.talnolor.app.menu.actions.ShowStackMenuAction;
import de.talnolor.data.Location;
import de.talnolor.utils.ViewUtils;

/**
 * View model scopes of screens: screens bound to the same scope key share one ViewModelStore, kept
 * by the activity's ScopedViewModelHost while any of them lives.
 */
public final class FragmentManagers {

    private FragmentManagers() {
    }

    /**
     * The key of the view model scope that a screen opens for the screens bound to it.
     */
    @NonNull
    public static String scopeKey(@NonNull Fragment fragment) {
        return fragment.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(fragment));
    }

    /**
     * The store owner of the named scope, with the given owner registered as one of its users.
     */
    @NonNull
    public static ViewModelStoreOwner scopedStoreOwner(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner, @NonNull String scope) {
        ViewModelStore store = new ViewModelProvider(activity).get(ScopedViewModelHost.class).getScopeStore(owner, scope);
        return () -> store;
    }

    /**
     * Opens the station table of the location from now, over the screens of the view's activity.
     */
    public static void openLocation(@NonNull View view, @NonNull Location location, boolean offlineOnly) {
        FragmentActivity activity = (FragmentActivity) ViewUtils.findActivity(view.getContext());
        if (!(activity instanceof ShowStackMenuAction.ViewNavigationProvider)) {
            return;
        }
        StationTableTab[] tabs = {StationTableTab.DEPARTURE, StationTableTab.ARRIVAL};
        ((ShowStackMenuAction.ViewNavigationProvider) activity).getViewNavigation().showScreen(FragmentUtils.createStationTableFragment(
                new StationTableArguments(tabs, StationTableTab.DEPARTURE), new StationBoardQuery(location, null, true), offlineOnly, null), 7);
    }
}
