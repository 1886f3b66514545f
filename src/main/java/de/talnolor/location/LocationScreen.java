package de.talnolor.location;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Transformations;

import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.location.stationtable.view.ProductFilterBar;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.LocationView;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import app.core.util.AppState;
import app.talnolor.AppConfig;
import app.talnolor.FragmentUtils;
import app.talnolor.FragmentVisibilityCallback;
import app.talnolor.LocationViewObserver;
import app.talnolor.MenuAction;
import app.talnolor.ProductFilterRepository;
import app.talnolor.StationBoardQuery;
import app.talnolor.StationTableFragment;
import app.talnolor.StationTableOptionsHolder;
import app.talnolor.StationTableTab;
import app.talnolor.StationTableViewModel;
import app.talnolor.TabItem;
import app.talnolor.TariffBaseFragment;
import app.talnolor.TrmLocationRequest;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.BindingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Screen that shows the data for a specific location.
 */
public class LocationScreen extends TariffBaseFragment {
    public static final int defaultIndex;
    public MapScreen liveMapFragment;
    public MapViewModel mapViewModel;
    public StationTableViewModel stationTableViewModel;

    public boolean showLocationDetails;

    public int currentTab;
    public List<TabItem> tabDefinitions;

    public StationTableOverviewOptions stationTableOptions;
    public View overviewContainer;
    public TabbedViewPagerHelper tabHelper;

    public MenuAction optionsMenuItem;
    public MenuAction mapMenuItem;
    public MenuAction listMenuItem;
    public final Map<StationTableTab, Integer> tabIndexes = new Hashtable<>();

    static {
        defaultIndex = 0;
    }

    public boolean onMapReady(MapViewModel mapModel) {
        // The station table's location is shown even if it is null; only the focus step below
        // skips null.
        Location loc = stationTableViewModel.getLocation();

        if (mapModel != null) {
            mapModel.showLocation(loc, false);
        }

        Location focusedLoc = stationTableViewModel
                .getLocation();
        if (mapModel != null) {
            if (focusedLoc != null) {
                mapModel.select(focusedLoc);
            }
        }
        return true;
    }

    /**
     * Updates the location displayed on the map.
     */
    public void updateMapLocation(MapViewModel mapModel) {
        Location loc = stationTableViewModel.getLocation();

        if (mapModel != null) {
            mapModel.showLocation(loc, false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Menu actions are created hidden; other code makes them visible once it is known whether
        // options, map or list apply.
        useTariff = true;

        // The options overlay's visibility callback
        registerVisibilityCallback(new FragmentVisibilityCallback(this));

        // Options button
        optionsMenuItem = addSimpleMenuAction(R.string.haf_options,
                de.talnolor.android.R.drawable.haf_action_stationtable_filter, 0, () -> ViewUtils.setVisible(stationTableOptions, stationTableOptions.getVisibility() != View.VISIBLE)).setVisible(false);

        // Map button
        mapMenuItem = addSimpleMenuAction(R.string.haf_show_map,
                de.talnolor.android.R.drawable.haf_action_map, 5, () -> showLiveMap(true)).setVisible(false);

        // List button
        listMenuItem = addSimpleMenuAction(R.string.haf_show_list,
                de.talnolor.android.R.drawable.haf_action_connection, 5, () -> showLiveMap(false)).setVisible(false);
    }

    /**
     * Creates the station table view and its tabs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(
                de.talnolor.android.R.layout.haf_screen_location_overview,
                container, false);

        overviewContainer = layout.findViewById(R.id.location_overview_container);

        tabHelper = new TabbedViewPagerHelper(this);
        tabHelper.setup(tabDefinitions, layout, R.id.tabHost_view_stationtable);
        ScreenNavigation nav = (ScreenNavigation) getViewNavigation();
        // Only the top screen takes touch focus, so a screen lower in the stack does not take
        // input from the one above it.
        tabHelper.getViewPager().setFocusableInTouchMode(nav.getCurrentScreen(true) == this);
        // The last tab is not restored by the view; currentTab saved in onDestroyView is applied
        // instead.
        tabHelper.getViewPager().setCurrentItem(currentTab, false);

        TabChangeListener tabChangeListener = new TabChangeListener();
        tabHelper.addTabChangeListener(getViewLifecycleOwner(), tabId -> { tabChangeListener.onTabChanged(tabId); return Unit.INSTANCE; });

        AppUtils.hideKeyboard(requireContext(), requireActivity().getCurrentFocus());

        // With a single tab its own title is used and no tab divider is needed.
        if (tabDefinitions.size() == 1) {
            setTitle(tabDefinitions.get(0).titleRes);
        } else {

            ViewUtils.setVisible(
                    layout.findViewById(R.id.divider_top_of_product_subitems),
                    AppConfig.instance.hasStationTableTabs());

            setTitle(R.string.haf_title_stationtable_result);
        }
        if (AppConfig.instance.getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false)
                && !AppState.restrictedMode
                && liveMapFragment == null) {
            liveMapFragment = MapScreen.newInstance("livemapdepstation");
            // The observer takes the location off the map when the map is destroyed and then
            // unregisters itself.
            liveMapFragment.getLifecycle().addObserver(liveMapLifecycleObserver);

            StationBoardQuery entry = stationTableViewModel.getRequestParams();
            Location loc = entry != null ? entry.startLocation : null;
            if (loc != null) {
                // Markers need an icon name, so locations without one get "default".
                if (TextUtils.isEmpty(loc.getIconName())) {
                    loc.setIconName("default");
                }
                mapViewModel = MapViewModel.forScreen(requireActivity(), liveMapFragment, this);
                // On the map, zoomed to it with animation.
                mapViewModel.showLocation(loc, true);
            }
        }

        stationTableOptions = layout.findViewById(R.id.opts_overlay);
        if (stationTableOptions != null) {
            // The options' modes follow the view model's countdown and grouping; the options action
            // shows when the board offers any of them.
            stationTableViewModel.getCountdownEnabled().observe(getViewLifecycleOwner(), on -> { stationTableOptions.countdownMode = on == Boolean.TRUE; stationTableOptions.updateRadioButtons(); });
            stationTableViewModel.getGroupedEnabled().observe(getViewLifecycleOwner(), on -> { stationTableOptions.lineMode = on == Boolean.TRUE; stationTableOptions.updateRadioButtons(); });
            optionsMenuItem.setVisible(StationTableFragment.hasGroupedOrCountdownOptions);
            stationTableOptions.setCallback(new StationTableOptionsHolder(this));
            stationTableOptions.setCountdownVisibility(MainConfig.instance.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true));
            stationTableOptions.setGroupVisibilty(MainConfig.instance.getBoolean("GROUPED_DEPARTURES", false));
            stationTableOptions.setVisibilityCallback(new FragmentVisibilityCallback(this));
            // The product filter goes into the options overlay only for type OVERLAY; the BAR type
            // is wired separately below. For any other value neither is shown.
            if ("OVERLAY".equals(AppConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null))) {
                stationTableViewModel.getProductClassMask().observe(getViewLifecycleOwner(), stationTableOptions::setSelectedProducts);
                stationTableViewModel.getProductCountLive().observe(getViewLifecycleOwner(), stationTableOptions::setAvailableProducts);
                stationTableOptions.setProductFilterVisibilty(true);
                stationTableOptions.setOnSelectionChangedListener(stationTableViewModel.getProductClassMask()::setValue);
            } else {
                stationTableOptions.setProductFilterVisibilty(false);
            }
        }

        LocationView root_location_head = layout.findViewById(R.id.root_location_head);
        root_location_head.setOnClickListener(new InfoClickListener());
        BindingUtils.bindVisibility(root_location_head, this, Transformations.map(stationTableViewModel.getStationTableLive(), head -> head.isHeaderVisible()));
        // The head's model (the station and its messages) binds the location view (LocationViewObserver 0).
        stationTableViewModel.getStationTableLive().observe(getViewLifecycleOwner(), new LocationViewObserver(root_location_head, 0));

        // The view model's product list follows the selected tab (unless the filter data is FIXED),
        // so each tab supplies its own product list.

        // With the live map command the map action is offered; a new view shows the tabs.
        if (AppConfig.instance.getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false)
                && !AppState.restrictedMode) {
            mapMenuItem.setVisible(true);
            listMenuItem.setVisible(false);
        }

        stationTableViewModel.getTypeState().observe(getViewLifecycleOwner(), tab -> {
            Integer index = tabIndexes.get(tab);
            if (index != null) {
                tabHelper.getViewPager().setCurrentItem(index, false);
            }
        });

        OptionDescriptionView optionDescriptionView = layout.findViewById(R.id.options_description);
        if (optionDescriptionView != null) {
            // The description of the board's options, shown unless they are the defaults.
            BindingUtils.bindVisibility(optionDescriptionView, this, Transformations.map(stationTableViewModel.getOptionDefaultLive(), isDefault -> !isDefault));
            stationTableViewModel.getOptionDescriptionLive().observe(getViewLifecycleOwner(), optionDescriptionView::setDescriptionText);

        }
        ProductFilterBar productFilterBar = layout.findViewById(R.id.check_products_filter);
        View filterDivider = layout.findViewById(R.id.divider_top_of_product_subitems);

        // The filter bar is hidden whenever it is missing from the layout or the type is not BAR.
        if (productFilterBar != null
                && "BAR".equals(AppConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null))) {
            stationTableViewModel.getProductCountLive().observe(getViewLifecycleOwner(),
                    count -> productFilterBar.setAvailableProducts(count != null ? count : 0, ProductFilterRepository.Source.STB_RESULT));
            stationTableViewModel.getProductClassMask().observe(getViewLifecycleOwner(), productFilterBar::setSelectedProducts);
            // The bar shows while the board has results with products; a single tab's divider with it.
            BindingUtils.bindVisibility(productFilterBar, this, stationTableViewModel.getHasResultsLive());
            if (tabDefinitions.size() == 1) {
                BindingUtils.bindVisibility(filterDivider, this, stationTableViewModel.getHasResultsLive());
            }

            productFilterBar.setStretchItems(true);
            productFilterBar.setSelectionChangedListener(stationTableViewModel.getProductClassMask()::setValue);
        } else {
            ViewUtils.setVisible(productFilterBar, false);
        }

        // Set up view for the journey product details.
        JourneyDirectionView details = layout.findViewById(R.id.journey_details_head);
        if (details != null) {
            Journey journey = stationTableViewModel.getJourney();

            ViewUtils.setVisible(details, journey != null);

            details.setJourney(journey, false);
            details.setDepArrTimes(stationTableViewModel.getStopTimes(requireContext()));
        }

        return layout;
    }

    /**
     * Removes the selection listeners and remembers the current tab.
     */
    @Override
    public void onDestroyView() {
        // Selection listeners are cleared while the views still exist, so they cannot fire into
        // the filter controller after the view is gone.
        if (getView() != null) {
            StationTableOverviewOptions stationTableOverviewOptions = getView().findViewById(R.id.opts_overlay);
            if (stationTableOverviewOptions != null) {
                stationTableOverviewOptions.setOnSelectionChangedListener(
                        null);
            }

            ProductFilterBar productFilterBar = getView().findViewById(R.id.check_products_filter);
            if (productFilterBar != null) {
                productFilterBar.setSelectionChangedListener(null);
            }
        }

        super.onDestroyView();
        // Read after super.onDestroyView; tabHelper must not be null here, and the value is
        // applied again in onCreateView.
        currentTab = tabHelper.getViewPager().getCurrentItem();
    }

    /**
     * Shows the live map in place of the station's tabs, or the tabs again (the map and list actions).
     */
    public void showLiveMap(boolean show) {
        if (show && !liveMapFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.frag_map_container, liveMapFragment).commit();
        }
        if (show) {
            onMapReady(mapViewModel);
        }
        ViewUtils.setVisible(requireView().findViewById(R.id.frag_map_container), show);
        ViewUtils.setVisible(overviewContainer, !show);
        mapMenuItem.setVisible(!show);
        listMenuItem.setVisible(show);
    }

    /**
     * The banners (TRM) know the station screen as one type (4, as StationTableFragment), whether it shows the
     * location's details (showLocationDetails) or its departures.
     */
    @Nullable
    @Override
    public TrmLocationRequest getToolbarConfig() {
        return new TrmLocationRequest(4, TrmLocationType.DEPARTURE, stationTableViewModel.getLocation());
    }

    public class TabChangeListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            // Tab ids must be known StationTableTab values; an unknown id throws instead of
            // selecting nothing.
            StationTableTab result = StationTableTab.BY_NAME.get(tabId);
            if (result == null) {
                throw new IllegalArgumentException(tabId);
            }

            // postValue delivers the change asynchronously, so observers see the new tab after
            // this call returns.
            stationTableViewModel.getTypeState().postValue(result);

            AppUtils.hideKeyboard(requireContext(), requireActivity().getCurrentFocus());
        }
    }

    /**
     * Represents a possible list of tabs to be shown.
     *
     */
    public static final class TabConfig {
        /*
         * The tabs to be shown. If tabs are enabled in the configuration, these
         * are the configured tabs, limited to the given tabs unless those are
         * null. Otherwise only the selected tab is shown.
         */
        public StationTableTab[] tabs;

        /*
         * The tab that should be selected by default. Falls back to the first
         * tab if the given tab is not shown.
         */
        public final StationTableTab selectedTab;

        /**
         * Creates a new configuration
         *
         */
        public TabConfig(StationTableTab[] tabs, StationTableTab selectedTab) {
            // Without configured tabs, only the selected tab is shown, whatever list was passed
            // in.
            if (!MainConfig.instance.hasStationTableTabs()) {
                tabs = new StationTableTab[]{selectedTab};
            }

            List<StationTableTab> enabledTabs = new ArrayList<>();
            if (MainConfig.instance.hasStationTableTabs()) {
                // Order follows STATION_TABLE_TABS, not the given array. Unknown keys throw
                // IllegalArgumentException.
                for (String string_key : AppConfig.instance.getStringArray("STATION_TABLE_TABS", "")) {
                    StationTableTab nextTab = StationTableTab.BY_NAME.get(string_key);
                    if (nextTab == null) {
                        throw new IllegalArgumentException(string_key);
                    }

                    // binarySearch requires the given array to be sorted in enum order; a null
                    // array allows every configured tab.
                    if (tabs == null || Arrays.binarySearch(tabs, nextTab) >= 0) {
                        enabledTabs.add(nextTab);
                    }
                }
                this.tabs = enabledTabs.toArray(new StationTableTab[enabledTabs.size()]);
            } else {
                this.tabs = tabs;
            }
            boolean active = false;
            for (StationTableTab tab : this.tabs) {
                if (selectedTab == tab) {
                    active = true;
                    break;
                }
            }
            // Throws if no tab remains, such as an empty configuration or a filter with no
            // matching tabs. A selected tab that is not shown falls back to the first one.
            this.selectedTab = active ? selectedTab : this.tabs[0];
        }
    }

    /**
     * Listener that shows the info tab when the departure {@link Location}
     * is clicked, or opens a new screen with it if there is no such tab.
     */
    public class InfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StationTableTab tab = StationTableTab.INFO;
            // When INFO is a tab on this screen it is selected in place; otherwise a new screen
            // showing only INFO is opened, provided a history entry exists.
            if (tabIndexes.containsKey(tab)) {
                tabHelper.getViewPager().setCurrentItem(tabIndexes.get(tab), false);
            } else {
                // Only INFO where the configured tabs have it; else they all show (none left would throw).
                boolean infoConfigured = !MainConfig.instance.hasStationTableTabs()
                        || Arrays.asList(AppConfig.instance.getStringArray("STATION_TABLE_TABS", "")).contains(tab.toString());
                TabConfig tabs = new TabConfig(infoConfigured ? new StationTableTab[]{tab} : null, tab);
                StationBoardQuery data = stationTableViewModel.getRequestParams();
                if (data != null) {
                    LocationScreen screen = FragmentUtils.createLocationScreen(requireContext(), tabs, data);
                    ScreenNavigation nav = (ScreenNavigation) getViewNavigation();
                    nav.showScreen(screen, 7);
                }
            }
        }
    }

    public final LifecycleObserver liveMapLifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The location is on the map only when it was found while the map was set up.
                if (mapViewModel != null) {
                    mapViewModel.removeFromMap(stationTableViewModel.getLocation());
                }

                source.getLifecycle().removeObserver(this);
            }
        }
    };
}
