package app.talnolor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import de.talnolor.app.menu.actions.ShowStackMenuAction;
import de.talnolor.data.ProductFilter;
import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.location.LocationScreen;
import de.talnolor.utils.ViewUtils;

/**
 * Helpers for screens: the navigation of the activity that hosts a screen, and the view models of
 * a screen, of its activity or of a named scope that several screens share.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * The fragment manager of the fragment's own children, where a screen's parts put their
     * fragments.
     */
    @NonNull
    public static FragmentManager getManagerFor(@NonNull Fragment fragment) {
        return fragment.getChildFragmentManager();
    }

    /**
     * The fragment manager that holds the fragment itself (its parent's), where it is popped from
     * when it closes.
     */
    @NonNull
    public static FragmentManager managers(@NonNull Fragment fragment) {
        return fragment.getParentFragmentManager();
    }

    /**
     * The navigation of the screen's activity (an activity that provides one, as the main activity
     * does).
     *
     * @throws IllegalStateException when the screen is not attached to such an activity
     */
    @NonNull
    public static ViewNavigation getNavigation(@NonNull Fragment fragment) {
        Activity activity = fragment.requireActivity();
        if (activity instanceof ShowStackMenuAction.ViewNavigationProvider) {
            ViewNavigation navigation = ((ShowStackMenuAction.ViewNavigationProvider) activity).getViewNavigation();
            if (navigation != null) {
                return navigation;
            }
        }
        throw new IllegalStateException(fragment + " is not shown in an activity with a screen navigation");
    }

    @NonNull
    public static ViewNavigation provideTalnolorViewNavigation(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation getNavigator(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation findNavigator(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation findNavigation(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation navigationOf(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation requireNavigator(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }

    @NonNull
    public static ViewNavigation detailsNavigator(@NonNull Fragment fragment) {
        return getNavigation(fragment);
    }
    /**
     * The view models of the named scope, shared by every screen that asks for that scope while
     * any of them lives (see FragmentManagers); with no scope, the activity's view models.
     */
    @NonNull
    public static ViewModelProvider getViewModelProvider(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner, @Nullable String scope) {
        if (scope == null) {
            return new ViewModelProvider(activity);
        }
        return new ViewModelProvider(FragmentManagers.scopedStoreOwner(activity, owner, scope),
                new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()));
    }

    @NonNull
    public static ViewModelProvider getScopedViewModelProvider(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner, @Nullable String scope) {
        return getViewModelProvider(activity, owner, scope);
    }

    @NonNull
    public static ViewModelProvider getScopedProvider(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner, @Nullable String scope) {
        return getViewModelProvider(activity, owner, scope);
    }

    @NonNull
    public static ViewModelProvider scopedViewModels(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner, @Nullable String scope) {
        return getViewModelProvider(activity, owner, scope);
    }

    @NonNull
    public static ViewModelProvider activityViewModelProvider(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner, @Nullable String scope) {
        return getViewModelProvider(activity, owner, scope);
    }

    /**
     * The store of the named scope (see getViewModelProvider).
     */
    @NonNull
    public static ViewModelStore getViewModelStore(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner, @NonNull String scope) {
        return FragmentManagers.scopedStoreOwner(activity, owner, scope).getViewModelStore();
    }

    @NonNull
    public static ViewModelStore getScopedViewModelStore(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner, @NonNull String scope) {
        return getViewModelStore(activity, owner, scope);
    }

    /**
     * The screen's own view models.
     */
    @NonNull
    public static ViewModelProvider getViewModelProvider(@NonNull Fragment fragment) {
        return new ViewModelProvider(fragment);
    }

    /**
     * The view models of the screen's own scope (scopeName), which the screens that it starts with that scope share.
     */
    @NonNull
    public static ViewModelProvider viewModelProvider(@NonNull Fragment fragment) {
        return getViewModelProvider(fragment.requireActivity(), fragment, scopeName(fragment));
    }

    @NonNull
    public static ViewModelProvider viewModels(@NonNull Fragment fragment) {
        return getViewModelProvider(fragment);
    }

    /**
     * The name of the scope that this screen opens for the screens it starts (they pass it on as
     * "ScopedViewModels.scopeName").
     */
    @NonNull
    public static String scopeName(@NonNull Fragment fragment) {
        return FragmentManagers.scopeKey(fragment);
    }

    @NonNull
    public static String getScopeName(@NonNull Fragment fragment) {
        return scopeName(fragment);
    }

    @NonNull
    public static String getDefaultScopeName(@NonNull Fragment fragment) {
        return scopeName(fragment);
    }

    /**
     * The product classes of the filter's options, one entry per option in the filter's order.
     */
    @NonNull
    public static int[] toIntArray(@NonNull ProductFilter filter) {
        int[] classes = new int[filter.options.size()];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = filter.options.get(i).getProductMask();
        }
        return classes;
    }

    /**
     * A station table showing the given tabs for the request: the board's own view models read
     * the request from its arguments, its tabs share them.
     */
    @NonNull
    public static StationTableFragment createStationTableFragment(@NonNull StationTableArguments tabs, @NonNull StationBoardQuery query,
                                                                  boolean offlineOnly, @Nullable String trmName) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_TABS", tabs);
        args.putString("ARG_REQUEST_PARAMS", query.serialize(0));
        args.putBoolean("ARG_OFFLINE_ONLY_REQUEST", offlineOnly);
        args.putString("ARGS_TRM_NAME", trmName);
        StationTableFragment fragment = new StationTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The station screen of another version (LocationScreen) showing the tabs of the configuration for the
     * request, its tabs and its view model set up as createStationTableFragment's table sets up its own: the
     * boards and the info share the screen's view model scope.
     */
    @NonNull
    public static LocationScreen createLocationScreen(@NonNull Context context, @NonNull LocationScreen.TabConfig tabs,
                                                      @NonNull StationBoardQuery query) {
        Bundle args = new Bundle();
        args.putString("ARG_REQUEST_PARAMS", query.serialize(0));
        LocationScreen screen = new LocationScreen();
        screen.setArguments(args);
        StationTableViewModel viewModel = StationTableViewModel.StationTableViewModelFactory.obtainViewModel(
                (FragmentActivity) ViewUtils.findActivity(context), screen);
        screen.stationTableViewModel = viewModel;
        screen.tabDefinitions = new java.util.ArrayList<>();
        for (StationTableTab tab : tabs.tabs) {
            if (tab == StationTableTab.STATION_BOARD) {
                continue; // a tab of no page, as in StationTableFragment
            }
            TalnolorDialogFragment page;
            int title;
            if (tab == StationTableTab.INFO) {
                page = new LocationInfoFragment();
                page.setArguments(args);
                title = de.talnolor.spf.R.string.haf_title_station_info;
            } else {
                boolean departure = tab == StationTableTab.DEPARTURE;
                page = new StationTableResultScreen();
                page.setArguments(StationTableResultScreen.Arguments.INSTANCE.createArguments(departure, viewModel.getLocation(),
                        query.requestTime, Boolean.TRUE.equals(viewModel.getCountdownEnabled().getValue()),
                        Boolean.TRUE.equals(viewModel.getGroupedEnabled().getValue()), false));
                page.requireArguments().putString("ScopedViewModels.scopeName", args.getString("ScopedViewModels.scopeName"));
                title = departure ? de.talnolor.spf.R.string.haf_title_stationtable_dep : de.talnolor.spf.R.string.haf_title_stationtable_arr;
            }
            screen.tabIndexes.put(tab, screen.tabDefinitions.size());
            screen.tabDefinitions.add(new TabItem(tab.value, title, 0, page));
        }
        screen.currentTab = screen.tabIndexes.get(tabs.selectedTab);
        screen.showLocationDetails = tabs.selectedTab == StationTableTab.INFO;
        return screen;
    }

    /**
     * Shows the favourite location editor (FavoriteLocationDialog) for the candidate as a
     * take-me-there destination, over the activity of the context.
     */
    public static void showSmartLocationScreen(@NonNull SmartLocationCandidate candidate, @NonNull Context context) {
        FavoriteLocationDialog.Companion.newInstance(candidate, true)
                .show(((FragmentActivity) ViewUtils.findActivity(context)).getSupportFragmentManager(), "FavoriteLocationDialog");
    }
}
