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
import de.talnolor.data.Location;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.location.stationtable.view.ProductFilterBar;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.LocationView;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.ui.view.TabHostView;

import app.core.config.AppConfig;
import app.core.data.history.RelationHistoryEntry;
import app.core.data.history.location.LocationHistoryEntry;
import app.core.home.util.HomeUtils;
import app.core.map.content.MapContentHelper;
import app.core.map.focus.FocusMode;
import app.core.map.marker.MapMarker;
import app.core.map.screen.LiveMapScreen;
import app.core.screen.BaseScreen;
import app.core.screen.ProductListLoader;
import app.core.screen.ProductLoadingMessage;
import app.core.screen.ScreenCallback;
import app.core.screen.SoftKeyboard;
import app.core.stationtable.AnimationEndListener;
import app.core.stationtable.AvailableProductsObserver;
import app.core.stationtable.DynamicProductFilterObserver;
import app.core.stationtable.HeadDataObserver;
import app.core.stationtable.LiveMapObserver;
import app.core.stationtable.NavigationHandler;
import app.core.stationtable.OptionsCallback;
import app.core.stationtable.OptionsObserver;
import app.core.stationtable.OptionsVisibilityCallback;
import app.core.stationtable.ProductFilterBarObserver;
import app.core.stationtable.ProductFilterSource;
import app.core.stationtable.ProductListCallback;
import app.core.stationtable.ScreenCallbackHandler;
import app.core.stationtable.SelectedProductsObserver;
import app.core.stationtable.SelectedTabObserver;
import app.core.stationtable.ShowListAction;
import app.core.stationtable.ShowMapAction;
import app.core.stationtable.StationTableHeadModel;
import app.core.stationtable.StationTableTab;
import app.core.stationtable.StationTableViewModel;
import app.core.stationtable.SyncStatusCheck;
import app.core.stationtable.SyncStatusPoller;
import app.core.stationtable.controller.JourneyHeadController;
import app.core.stationtable.controller.ProductFilterController;
import app.core.stationtable.controller.ProductSelectionListener;
import app.core.stationtable.controller.StationTableOptionsController;
import app.core.stationtable.options.OptionsDescriptionModel;
import app.core.tracking.TrackingData;
import app.core.tracking.TrackingScreen;
import app.core.ui.TabDefinition;
import app.core.util.AppState;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.BindingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Screen that shows the data for a specific location.
 */
public class LocationScreen extends BaseScreen implements
        ProductLoadingMessage {
    public static final int defaultIndex;
    public LiveMapScreen liveMapFragment;
    public MapMarker mapMarker;
    public MapViewModel mapViewModel;
    public StationTableViewModel stationTableViewModel;

    public boolean showLocationDetails;

    public int currentTab;
    public List<TabDefinition> tabDefinitions;

    public StationTableOverviewOptions stationTableOptions;
    public View overviewContainer;
    public TabHostView tabHostView;

    public ProductListLoader optionsMenuItem;
    public ProductListLoader mapMenuItem;
    public ProductListLoader listMenuItem;
    public final Map<StationTableTab, Integer> tabIndexes = new Hashtable<>();

    static {
        defaultIndex = 0;
    }

    @Override
    public boolean onMapReady(MapViewModel mapModel) {
        // The station table's location is shown even if it is null; only the focus step below
        // skips null.
        Location loc = stationTableViewModel.location.getValue();

        if (mapModel != null) {
            mapModel.showLocation(loc);
        }

        Location focusedLoc = stationTableViewModel
                .location.getValue();
        if (mapModel != null) {
            if (focusedLoc != null) {
                mapModel.focusOn(focusedLoc);
            }
        }
        return true;
    }

    /**
     * Updates the location displayed on the map.
     */
    @Override
    public void updateMapLocation(MapViewModel mapModel) {
        Location loc = stationTableViewModel.location.getValue();

        if (mapModel != null) {
            mapModel.showLocation(loc);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Menu actions are created hidden; other code makes them visible once it is known whether
        // options, map or list apply.
        attached = true;

        // Create the callback
        ScreenCallbackHandler callback = new ScreenCallbackHandler(this);

        setScreenCallback(new ScreenCallback(this, callback));

        // Options button
        optionsMenuItem = addMenuAction(R.string.haf_options,
                de.talnolor.android.R.drawable.haf_action_stationtable_filter, 0, new AnimationEndListener(this)).setVisible(false);

        // Map button
        mapMenuItem = addMenuAction(R.string.haf_show_map,
                de.talnolor.android.R.drawable.haf_action_map, 5, new ShowMapAction(this)).setVisible(false);

        // List button
        listMenuItem = addMenuAction(R.string.haf_show_list,
                de.talnolor.android.R.drawable.haf_action_connection, 5, new ShowListAction(this)).setVisible(false);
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

        tabHostView = layout.findViewById(R.id.tabHost_view_stationtable);
        tabHostView.setup(TabHostView.IndicatorStyle.TEXT,
                getChildFragmentManager());
        ScreenNavigation nav = (ScreenNavigation) getScreenNavigation();
        // Only the top screen takes touch focus, so a screen lower in the stack does not take
        // input from the one above it.
        tabHostView.setFocusableInTouchMode(nav.getTopScreen(true) == this);
        // The last tab is not restored by the view; currentTab saved in onDestroyView is applied
        // instead.
        tabHostView.setSaveLastTab(false);

        tabHostView.setTabDefinitions(tabDefinitions);
        tabHostView.setCurrentTab(currentTab);

        tabHostView.setOnTabChangeListener(new TabChangeListener());

        SoftKeyboard.of(this).hide();

        // With a single tab its own title is used and no tab divider is needed.
        if (tabDefinitions.size() == 1) {
            setTitle(tabDefinitions.get(0).titleResId);
        } else {

            ViewUtils.setVisible(
                    layout.findViewById(R.id.divider_top_of_product_subitems),
                    AppConfig.instance.hasStationTableTabs());

            setTitle(R.string.haf_title_stationtable_result);
        }
        if (AppConfig.instance.getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false)
                && !AppState.restrictedMode
                && liveMapFragment == null) {
            liveMapFragment = LiveMapScreen.newInstance("livemapdepstation");
            // The observer removes the marker when the map is destroyed and then unregisters
            // itself.
            liveMapFragment.getLifecycle().addObserver(liveMapLifecycleObserver);

            RelationHistoryEntry entry = stationTableViewModel.head.historyEntry.data.getValue();
            Location loc = entry != null ? entry.location : null;
            if (loc != null) {
                // Markers need an icon name, so locations without one get "default".
                if (TextUtils.isEmpty(loc.getIconName())) {
                    loc.setIconName("default");
                }
                mapViewModel = MapViewModel.forScreen(requireActivity(), liveMapFragment, this);
                mapMarker = MapContentHelper.addLocation(mapViewModel.content, loc, FocusMode.ZOOM_ANIMATED, null, 4);
                HomeUtils.setValue(mapViewModel.focusLocation, loc);
            }
        }

        stationTableOptions = layout.findViewById(R.id.opts_overlay);
        if (stationTableOptions != null) {
            StationTableOptionsController optionsController = stationTableViewModel.options;
            optionsController.options.observe(getViewLifecycleOwner(), new OptionsObserver(this));
            optionsController.requestOptions.observe(getViewLifecycleOwner(), new SyncStatusPoller(this));
            stationTableOptions.setCallback(new OptionsCallback(this, optionsController));
            stationTableOptions.setCountdownVisibility(optionsController.countdownVisible);
            stationTableOptions.setGroupVisibilty(optionsController.groupVisible);
            stationTableOptions.setVisibilityCallback(new OptionsVisibilityCallback(this));
            // The product filter goes into the options overlay only for type OVERLAY; the BAR type
            // is wired separately below. For any other value neither is shown.
            if ("OVERLAY".equals(AppConfig.instance.properties.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null))) {
                ProductFilterController filterController = stationTableViewModel.productFilter;
                filterController.selectedProducts.observe(getViewLifecycleOwner(), new ProductListCallback(this));
                filterController.availableProducts.observe(getViewLifecycleOwner(), new AvailableProductsObserver(this));
                stationTableOptions.setProductFilterVisibilty(true);
                stationTableOptions.setOnSelectionChangedListener(new ProductSelectionListener(filterController.selectedProducts));
            } else {
                stationTableOptions.setProductFilterVisibilty(false);
            }
        }

        StationTableHeadModel headModel = stationTableViewModel.head;

        LocationView root_location_head = layout.findViewById(R.id.root_location_head);
        root_location_head.setOnClickListener(new InfoClickListener());
        BindingUtils.bindVisibility(root_location_head, this, headModel.locationVisible);
        headModel.locationData.observe(getViewLifecycleOwner(), new SyncStatusCheck(this, root_location_head));

        // For DYNAMIC, the filter source follows the selected tab, so each tab supplies its own
        // product list.
        if ("DYNAMIC".equals(AppConfig.instance.properties.getString("STATION_TABLE_PRODUCT_FILTER_DATA", null))) {
            Transformations.switchMap(headModel.selectedTab, new ProductFilterSource(headModel))
                    .observe(getViewLifecycleOwner(), new DynamicProductFilterObserver(this));
        }

        headModel.headData.observe(getViewLifecycleOwner(), new HeadDataObserver(this));

        if (AppConfig.instance.getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false)
                && !AppState.restrictedMode) {
            headModel.liveMapData.observe(getViewLifecycleOwner(), new LiveMapObserver(this));
        }

        headModel.selectedTab.observe(getViewLifecycleOwner(), new SelectedTabObserver(this));

        OptionDescriptionView optionDescriptionView = layout.findViewById(R.id.options_description);
        if (optionDescriptionView != null) {
            // Passing true presumably fetches or creates the request model, so its description can
            // be bound here.
            OptionsDescriptionModel optionsDescriptionViewModel = stationTableViewModel.getRequestModel(true).optionsDescription;
            BindingUtils.bindVisibility(optionDescriptionView, this, optionsDescriptionViewModel.visible);
            optionsDescriptionViewModel.description.observe(getViewLifecycleOwner(), optionDescriptionView::setDescriptionText);

        }
        ProductFilterBar productFilterBar = layout.findViewById(R.id.check_products_filter);
        View filterDivider = layout.findViewById(R.id.divider_top_of_product_subitems);
        ProductFilterController filterController = stationTableViewModel.productFilter;

        // The filter bar is hidden whenever it is missing from the layout or the type is not BAR.
        if (productFilterBar != null
                && "BAR".equals(AppConfig.instance.properties.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null))) {
            filterController.availableProducts.observe(getViewLifecycleOwner(), new ProductFilterBarObserver(this, productFilterBar));
            filterController.selectedProducts.observe(getViewLifecycleOwner(), new SelectedProductsObserver(productFilterBar));
            stationTableViewModel.head.products.observe(getViewLifecycleOwner(),
                    new NavigationHandler(this, filterController, productFilterBar, filterDivider));

            productFilterBar.setStretchItems(true);
            productFilterBar.setSelectionChangedListener(new ProductSelectionListener(stationTableViewModel.productFilter.selectedProducts));
        } else {
            ViewUtils.setVisible(productFilterBar, false);
        }

        // Set up view for the journey product details.
        JourneyDirectionView details = layout.findViewById(R.id.journey_details_head);
        if (details != null) {
            JourneyHeadController headHandler = stationTableViewModel.journeyHead;

            BindingUtils.bindVisibility(details, this, headHandler.visible);

            headHandler.journey.observe(getViewLifecycleOwner(), details::setJourney);
            headHandler.depArrTimes.observe(getViewLifecycleOwner(), details::setDepArrTimes);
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
        // Read after super.onDestroyView; tabHostView must not be null here, and the value is
        // applied again in onCreateView.
        currentTab = tabHostView.getCurrentTab();
    }

    @Nullable
    @Override
    public TrackingData getTrackingData() {
        final TrackingScreen screen = showLocationDetails ? TrackingScreen.LOCATION_DETAILS : TrackingScreen.DEPARTURE_RESULTS;
        return new TrackingData(screen, TrmLocationType.DEPARTURE, stationTableViewModel.location.getValue());
    }

    public class TabChangeListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            // Tab ids must be known StationTableTab values; an unknown id throws instead of
            // selecting nothing.
            StationTableTab result = StationTableTab.byValue.get(tabId);
            if (result == null) {
                throw new IllegalArgumentException(tabId);
            }

            // postValue delivers the change asynchronously, so observers see the new tab after
            // this call returns.
            stationTableViewModel.head.selectedTab.postValue(result);

            SoftKeyboard.of(LocationScreen.this).hide();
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
                    StationTableTab nextTab = StationTableTab.byValue.get(string_key);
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
                tabHostView.setCurrentTab(tabIndexes.get(tab));
            } else {
                TabConfig tabs = new TabConfig(null, tab);
                LocationHistoryEntry data = stationTableViewModel.head.historyEntry.data.getValue();
                if (data != null) {
                    LocationScreen screen = HomeUtils.createLocationScreen(requireContext(), tabs, data);
                    ScreenNavigation nav = (ScreenNavigation) getScreenNavigation();
                    nav.showScreen(screen, 7);
                }
            }
        }
    }

    public final LifecycleObserver liveMapLifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The marker exists only when a location was found while the map was set up.
                if ((mapMarker != null) && (mapViewModel != null)) {
                    mapMarker.remove();
                }

                source.getLifecycle().removeObserver(this);
            }
        }
    };
}
