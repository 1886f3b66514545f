package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.map.viewmodel.MapViewModel;

import lib.core.app.AppActivity;
import lib.core.app.Config;
import lib.core.data.location.DataProvider;
import lib.core.data.location.MapConfiguration;
import lib.core.map.data.MapDataSource;
import lib.core.map.screen.MapScreen;
import lib.core.platform.util.common.TrackingPayloadCodec;
import lib.core.storage.history.FilteredHistory;
import lib.core.storage.history.FutureTripFilter;
import lib.core.storage.history.History;
import lib.core.storage.history.HistoryRepository;
import lib.core.storage.history.PastTripFilter;
import lib.core.storage.history.StationTableFilter;
import lib.core.storage.history.StationTableHistory;
import lib.core.ui.TabDefinition;
import lib.core.ui.history.adapter.HistoryListAdapter;
import lib.core.ui.history.config.HistoryConfig;
import lib.core.ui.history.entry.ConnectionEntryAdapter;
import lib.core.ui.history.entry.ConnectionListener;
import lib.core.ui.history.entry.DefaultLocationListener;
import lib.core.ui.history.entry.HistoryEntryAdapter;
import lib.core.ui.history.entry.LocationEntryListener;
import lib.core.ui.history.entry.LocationMenuListener;
import lib.core.ui.history.entry.StationTableListener;
import lib.core.ui.history.entry.StoredConnectionListener;
import lib.core.ui.history.screen.HistoryScreen;
import lib.core.ui.view.PickedLocationObserver;
import lib.core.ui.view.TripActionListener;
import lib.core.utils.MapAvailability;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link TabHostView} for the location input overview. It shows history and favorite tabs
 * and, depending on the configuration, a map picker tab.
 */
public class QuickInputPanel extends TabHostView {

    /**
     * default value for additional layout flags
     */
    public static final int NO_FLAGS = 0;
    public DataProvider dataProvider;
    public LifecycleOwner lifecycleOwner;

    public QuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(false);
    }

    /**
     * Puts the connection history into the tab list
     *
     * @param activity the activity
     * @param tabs     the list of tabs, where to add this tab
     * @param alone    if this is the only list, set whether the tabs should be hidden if there is only one tab
     * @param isStart  whether this is for choosing the start or the end location
     * @param listener a listener to get the result location
     */
    public static void addConnectionsTab(AppActivity activity, List<TabDefinition> tabs,
                                         boolean alone, boolean isStart,
                                         HistoryListAdapter.OnEntryClickListener listener) {
        // Each call builds a new HistoryScreen; the click listener goes both on the screen and on
        // its list adapter when that adapter already exists.
        HistoryConfig.Builder info = new HistoryConfig.Builder<>(HistoryRepository.getConnectionHistory());
        info.alone = alone;
        info.hintRes = R.string.haf_history_connections_hint;
        info.isStart = isStart;
        HistoryScreen historyScreen = HistoryScreen.create(activity, info.build());
        historyScreen.entryAdapter = new ConnectionEntryAdapter(activity.getContext(), activity.getNavigation(),
                historyScreen, MainConfig.instance.getConnectionOptions());
        historyScreen.entryClickListener = listener;
        if (historyScreen.listAdapter != null) historyScreen.listAdapter.entryClickListener = listener;
        // Tab tags make up the stored-tab key in TabHostView.getTabsKey, so renaming one loses the
        // remembered tab.
        tabs.add(new TabDefinition("cr", R.string.haf_history_title_connections,
                de.talnolor.android.R.drawable.haf_ic_connection,
                historyScreen));
    }

    /**
     * Adds the station table favorites tab
     *
     * @param activity Application activity
     * @param tabs     List of all tabs
     * @param alone    if this is the only list, set whether the tabs should be hidden if there is only one tab
     * @param listener Listener triggered when location is selected
     */
    public static void addStationTablesTab(final AppActivity activity, List<TabDefinition> tabs, boolean alone,
                                           HistoryListAdapter.OnEntryClickListener listener) {
        if (!Config.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
            return;
        }

        // The filtered favorites view is built lazily once and kept on HistoryRepository, so later
        // calls reuse it.
        if (HistoryRepository.stationTableFavorites == null) {
            StationTableHistory stationTableHistory = HistoryRepository.getStationTableHistory();
            HistoryRepository.stationTableFavorites = new FilteredHistory<>(stationTableHistory,
                    StationTableFilter.INSTANCE);
        }
        History favorites = HistoryRepository.stationTableFavorites;

        HistoryConfig.Builder info = new HistoryConfig.Builder<>(favorites);
        info.alone = alone;

        HistoryScreen historyScreen = HistoryScreen.create(activity, info.build());
        historyScreen.entryClickListener = listener;
        if (historyScreen.listAdapter != null) historyScreen.listAdapter.entryClickListener = listener;
        tabs.add(new TabDefinition("str", R.string.haf_history_title_stationtables,
                de.talnolor.android.R.drawable.haf_menu_timetable_inactive,
                historyScreen));
    }

    /**
     * Puts the stored connections into the tab list
     */
    public void addStoredConnectionsTab(final AppActivity activity, List<TabDefinition> tabs) {
        // With the feature off, no tab is added and the list stays as it was.
        if (!Config.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) return;
        History storedConnections = HistoryRepository.getStoredConnections();

        int hint = R.string.haf_no_saved_trips;
        HistoryConfig.Builder info = new HistoryConfig.Builder<>(storedConnections);
        info.hintRes = hint;
        HistoryScreen historyScreen = HistoryScreen.create(activity, info.build());
        StoredConnectionListener l = new StoredConnectionListener(activity);
        historyScreen.entryClickListener = l;
        if (historyScreen.listAdapter != null) historyScreen.listAdapter.entryClickListener = l;
        // This tag "st" is the same as the stations tab's tag; TabHost tags should be unique
        // within a panel.
        tabs.add(new TabDefinition("st", R.string.haf_history_title_conndetails,
                de.talnolor.android.R.drawable.haf_ic_journey, historyScreen));
    }

    /**
     * Put a locations tab
     *
     * @param activity Application activity.
     * @param tabs     List of all tabs.
     * @param alone    if this is the only list, set whether the tabs should be hidden if there is only one tab.
     * @param listener Listener triggered when location is selected.
     * @param isStart  whether this is for choosing the start or the end location.
     * @param adapter  Adapter for custom behavior of location provider.
     * @return instance of historyScreen
     */
    public HistoryScreen addLocationsTab(AppActivity activity, List<TabDefinition> tabs,
                                         boolean alone, LocationEntryListener listener, boolean isStart,
                                         HistoryEntryAdapter adapter) {
        History locationHistory = HistoryRepository.getLocationHistory();

        int hint = R.string.haf_history_locations_hint;
        HistoryConfig.Builder info = new HistoryConfig.Builder<>(locationHistory);
        info.alone = alone;
        info.hintRes = hint;
        info.isStart = isStart;
        HistoryScreen historyScreen = HistoryScreen.create(activity, info.build());
        historyScreen.entryAdapter = adapter;
        historyScreen.entryClickListener = listener;
        if (historyScreen.listAdapter != null) historyScreen.listAdapter.entryClickListener = listener;
        tabs.add(new TabDefinition("loc", R.string.haf_history_title_locations,
                de.talnolor.android.R.drawable.haf_ic_spot,
                historyScreen));
        return historyScreen;
    }

    /**
     * Add a map tab depending on configured button mask.
     *
     * @param activity Application activity.
     * @param tabs     List of all tabs.
     */
    public void addMapTab(AppActivity activity, List<TabDefinition> tabs, MapConfiguration mapConfiguration) {
        if (MapAvailability.disabled) {
            return;
        }
        int mask = getMapButtonsMask();

        // The single-tap key includes the runtime class name, so subclasses get their own key.
        final String singleTap = "picker" + getClass().getSimpleName();

        MapScreen mapScreen = new MapScreen();
        mapScreen.setArguments(MapScreen.Companion.createArguments("picker", mask, true, false, singleTap));

        // The view model has to be initialized before the tab is added; initMapViewModel needs
        // lifecycleOwner and dataProvider to be set already.
        initMapViewModel(mapScreen, MapViewModel.forScreen(activity.getActivity(), mapScreen, activity.getActivity()));
        tabs.add(new TabDefinition("map", R.string.haf_title_stationlist_map,
                de.talnolor.android.R.drawable.haf_ic_map, mapScreen));
    }

    /**
     * @return Returns a mask of map relevant buttons for map-picker.
     */
    public int getMapButtonsMask() {
        // With no config the mask is NO_FLAGS, so no extra map buttons.
        return MainConfig.instance.properties.getInt("MAP_INPUT_OVERVIEW_BUTTONS_MASK", NO_FLAGS);
    }

    /**
     * Gets the style {@link IndicatorStyle} for the indicators of the tabs.
     *
     * @return the displayed indicator style
     */
    public IndicatorStyle getHistoryTabStyle() {
        String tabStyle = Config.instance.properties.getString("HISTORY_TAB_STYLE", "TEXT");
        // Unknown values and HOME_MODULE fall back to TEXT.
        switch (tabStyle) {
            case "ICON":
                return IndicatorStyle.ICON;
            case "CUSTOM":
                return IndicatorStyle.CUSTOM;
            default:
                return IndicatorStyle.TEXT;
        }
    }

    /**
     * Adds the stations history tab.
     *
     * @param activity Application activity
     * @param tabs     List of all tabs
     * @param alone    if this is the only list, set whether the tabs should be hidden if there is only one tab
     * @param listener Listener triggered when location is selected
     * @return instance of historyScreen
     */
    public HistoryScreen addStationsTab(AppActivity activity, List<TabDefinition> tabs, boolean alone,
                                        LocationEntryListener listener) {
        History stationHistory = HistoryRepository.getStationHistory();

        int hint = R.string.haf_history_stations_hint;
        HistoryConfig.Builder info = new HistoryConfig.Builder<>(stationHistory);
        info.alone = alone;
        info.hintRes = hint;

        HistoryScreen historyScreen = HistoryScreen.create(activity, info.build());

        historyScreen.entryClickListener = listener;
        if (historyScreen.listAdapter != null) {
            historyScreen.listAdapter.entryClickListener = listener;
        }

        tabs.add(new TabDefinition("st", R.string.haf_history_title_stations,
                de.talnolor.android.R.drawable.haf_ic_spot,
                historyScreen));

        return historyScreen;
    }

    /**
     * Initializes the {@link MapViewModel} of the map tab.
     *
     * @param viewModel view model to init.
     */
    @CallSuper
    public void initMapViewModel(MapScreen screen, MapViewModel viewModel) {
        TrackingPayloadCodec.observe(viewModel.pickedLocation, lifecycleOwner, this.getClass().getName(),
                new PickedLocationObserver(this));
        viewModel.dataSource = new MapDataSource(dataProvider);
    }

    /**
     * Setup the panel for saved trips.
     * <p>
     * This will create the tab panel and add the two entries for past and future trips
     */
    public void setupForSavedTrips(AppActivity activity, FragmentManager fragmentManager) {
        // setup panel
        super.setup(getHistoryTabStyle(), fragmentManager);

        // calc tab definitions
        ArrayList<TabDefinition> tabs = new ArrayList<>();

        // add next trip screen
        if (Config.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            // Future and past filtered views share one stored-connections history and are cached
            // on HistoryRepository after the first call.
            if (HistoryRepository.futureStoredConnections == null) {
                History storedConnections = HistoryRepository.getStoredConnections();
                HistoryRepository.futureStoredConnections = new FilteredHistory<>(storedConnections,
                        FutureTripFilter.INSTANCE, null);
            }
            History futureTrips = HistoryRepository.futureStoredConnections;
            HistoryConfig.Builder futureTripInfo = new HistoryConfig.Builder<>(futureTrips);
            futureTripInfo.hintRes = R.string.haf_no_future_trips;
            futureTripInfo.addHintRes = R.string.haf_add_future_trips;
            HistoryScreen futureTripScreen = HistoryScreen.create(activity, futureTripInfo.build());
            StoredConnectionListener futureTripListener = new StoredConnectionListener(activity);
            futureTripScreen.entryClickListener = futureTripListener;
            if (futureTripScreen.listAdapter != null) {
                futureTripScreen.listAdapter.entryClickListener = futureTripListener;
            }
            TripActionListener tripActionListener = new TripActionListener(activity);
            futureTripScreen.entryActionListener = tripActionListener;
            if (futureTripScreen.listAdapter != null) {
                futureTripScreen.listAdapter.entryActionListener = tripActionListener;
            }
            tabs.add(new TabDefinition("FUTURE_STORED_CONNECTION",
                    R.string.haf_history_title_future_trips,
                    de.talnolor.android.R.drawable.haf_ic_journey,
                    futureTripScreen));
        }

        // add past trip screen
        if (Config.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            if (HistoryRepository.pastStoredConnections == null) {
                History storedConnections = HistoryRepository.getStoredConnections();
                HistoryRepository.pastStoredConnections = new FilteredHistory<>(storedConnections,
                        PastTripFilter.INSTANCE, null);
            }
            History pastTrips = HistoryRepository.pastStoredConnections;
            HistoryConfig.Builder info = new HistoryConfig.Builder<>(pastTrips);
            info.hintRes = R.string.haf_no_past_trips;
            HistoryScreen pastTripScreen = HistoryScreen.create(activity, info.build());
            StoredConnectionListener pastTripListener = new StoredConnectionListener(activity);
            pastTripScreen.entryClickListener = pastTripListener;
            if (pastTripScreen.listAdapter != null) {
                pastTripScreen.listAdapter.entryClickListener = pastTripListener;
            }
            tabs.add(new TabDefinition("PAST_STORED_CONNECTION",
                    R.string.haf_history_title_past_trips,
                    de.talnolor.android.R.drawable.haf_ic_journey,
                    pastTripScreen));
        }

        // If stored connections are disabled the list is empty and the panel shows no tabs.
        setTabDefinitions(tabs);
    }

    /**
     * Setup the tab host dynamically with various lists. Depending on the passed argument lists, more or less
     * tabs will be setup.
     *
     * @param isStart  If {@code true} this is the start location input. If {@code false} this is the end location input.
     * @param screens  Defines the types of lists, wanted by the user.
     */
    public void setupForStandaloneView(AppActivity activity, FragmentManager fragmentManager,
                                       final @NonNull String[] screens, boolean isStart) {
        // setup panel
        super.setup(getHistoryTabStyle(), fragmentManager);

        // calc tab definitions
        ArrayList<TabDefinition> tabs = new ArrayList<>();
        // Tabs appear in the order given in screens; unknown names are ignored.
        for (String screen : screens) {
            switch (screen) {
                case "LOCATION":
                    // Location tabs always take the destination role (isStart false) and the
                    // default entry adapter (null).
                    addLocationsTab(activity, tabs, false,
                            Config.instance.getBoolean("HISTORY_SHOW_LOCATION_MENU", false)
                                    ? new LocationMenuListener(activity) : new DefaultLocationListener(activity),
                            false, null);
                    break;
                case "CONNECTION":
                    addConnectionsTab(activity, tabs, false, isStart, new ConnectionListener(activity.getNavigation()));
                    break;
                case "STORED_CONNECTION":
                    addStoredConnectionsTab(activity, tabs);
                    break;

                case "STATIONTABLE":
                    addStationTablesTab(activity, tabs, false, new StationTableListener(activity));
                    break;
            }
        }

        setTabDefinitions(tabs);
    }

    public void setupForWidgetCreation(AppActivity activity, FragmentManager fragmentManager, LocationEntryListener listener, String[] config) {
        // setup panel
        super.setup(getHistoryTabStyle(), fragmentManager);

        // calc tab definitions
        ArrayList<TabDefinition> tabs = new ArrayList<>(1);

        for (String tabId : config) {
            switch (tabId) {
                case "CONNECTION":
                    addConnectionsTab(activity, tabs, false, false, listener);
                    break;
                case "STATIONTABLE":
                    // The station-table slot falls back to the plain station history when
                    // favorites are disabled.
                    if (Config.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
                        addStationTablesTab(activity, tabs, false, listener);
                    } else {
                        addStationsTab(activity, tabs, false, listener);
                    }
                    break;
            }
        }

        setTabDefinitions(tabs);
    }
}
