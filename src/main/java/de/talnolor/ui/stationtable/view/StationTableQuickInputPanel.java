/*
 * Builds the history tabs for the station table request and manages a product filter bar and a map
 * model tied to the panel. onFinishInflate configures the filter bar from preferences once the
 * layout exists. setup reads tab names from the STATIONTABLE_HISTORY_TABS preference and keeps
 * references to the station, location and nearby tabs it creates, while
 * setupWithCombinedConnectionDeparture builds only the stations tab. initMapViewModel observes the
 * model's product groups with the lifecycle owner that the setup methods store. Relation tabs
 * share a station table history store held statically in HistoryDataHolder.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.location.stationtable.view.ProductFilterBar;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.QuickInputPanel;

import lib.core.config.AppSettings;
import lib.core.config.RequestContext;
import lib.core.data.history.HistoryDataHolder;
import lib.core.data.history.HistoryLoader;
import lib.core.data.history.HistoryRepository;
import lib.core.data.history.HistoryStore;
import lib.core.data.history.StationTableRelationFilter;
import lib.core.format.text.common.TrackingPayloadCodec;
import lib.core.map.product.ProductListListener;
import lib.core.provider.data.DataProvider;
import lib.core.ui.TabDefinition;
import lib.core.ui.history.list.HistoryListBuilder;
import lib.core.ui.history.options.LocationTab;
import lib.core.ui.history.options.RelationSource;
import lib.core.ui.history.options.StationTab;
import lib.core.ui.history.presenter.RelationPresenter;
import lib.core.ui.history.tab.RelationTabFragment;
import lib.core.ui.nearby.NearbyLocationPanel;
import lib.core.ui.stationtable.listener.ProductClickHandler;
import lib.core.ui.stationtable.listener.ProductFilterListener;
import lib.core.ui.stationtable.listener.ProductObserver;
import lib.core.util.TabFeatures;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick input panel that builds the history tabs of the station table request.
 */
public class StationTableQuickInputPanel extends QuickInputPanel {

    /**
     * Set in onFinishInflate; null when the layout has no filter bar with that id.
     */
    public ProductFilterBar productFilterBar;

    /**
     * Default for the MAP_STATIONTABLE_OVERVIEW_BUTTONS_MASK property when it is absent, so no
     * bits are set.
     */
    public static final int NO_FLAGS = 0;

    public NearbyLocationPanel nearbyPanel;

    /**
     * Assigned whenever a stations tab is added by either setup method; otherwise it keeps its
     * previous value.
     */
    public RelationTabFragment stationTab;
    /**
     * Assigned only for a LOCATION entry in the tab preference.
     */
    public RelationTabFragment locationTab;
    public MapViewModel mapViewModel;

    public StationTableQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTabsEnabled(boolean isEnabled) {
        // Fires the stationboard tab event when isEnabled is true or the tracking check for the
        // current tab passes; the type parameter comes from the current tab tag.
        if (isEnabled || TrackingPayloadCodec.isTrackingEnabled(getCurrentTabTag(), "STATIONTABLE_HISTORY_TABS")) {
            Webbug.trackEvent("stationboard-tab-displayed", new Webbug.Param("type", TrackingPayloadCodec.getTrackingType(getCurrentTabTag())));
        }
    }

    @Override
    public int getMapButtonsMask() {
        // Reads the button mask from the config properties, giving 0 when the key is missing.
        return MainConfig.instance.properties.getInt("MAP_STATIONTABLE_OVERVIEW_BUTTONS_MASK", NO_FLAGS);
    }

    @Override
    public void initMapViewModel(ProductListListener additionalSelectedListener, MapViewModel model) {
        super.initMapViewModel(additionalSelectedListener, model);

        // The model is kept on the panel, and the product group observer is bound to the
        // lifecycleOwner stored by a setup method, so it relies on that field already being
        // assigned.
        mapViewModel = model;

        model.productGroups.observe(lifecycleOwner, new ProductObserver(this));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Looked up only after inflation finishes, so the layout's children are present; a missing
        // bar is tolerated.
        productFilterBar = (ProductFilterBar) findViewById(R.id.check_products_filter);
        if (productFilterBar != null) {
            // The text setting is applied whether or not the bar is hidden afterwards.
            productFilterBar.setShowText(AppSettings.prefs.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_WITH_TEXT", false));
            // Both preferences default to false, so without them the bar is hidden.
            if (!AppSettings.prefs.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_ENABLED", false)) {
                productFilterBar.setVisibility(View.GONE);
            } else {
                productFilterBar.setStretchItems(true);
                // Offered products come from the station table request product group array; the
                // selection listener and click handler are wired only for a visible bar.
                productFilterBar.setAvailableProducts(-1, R.array.haf_prodgroups_stationtable_request);
                productFilterBar.setSelectionChangedListener(new ProductFilterListener(this));
                productFilterBar.setOnItemClickListener(ProductClickHandler.INSTANCE);
            }
        }
    }

    public void setup(LifecycleOwner currentLifecycleOwner, RequestContext requestContext, FragmentManager fm, DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        this.lifecycleOwner = currentLifecycleOwner;

        super.setup(getHistoryTabStyle(), fm);

        final List<TabDefinition> newTabDefinitions = new ArrayList<>();

        // Tabs follow the order of the preference list; names matched by no case are ignored.
        for (final String tabName : AppSettings.prefs.getStringList("STATIONTABLE_HISTORY_TABS", "")) {
            switch (tabName) {
                case "RELATION": {
                    RelationSource source = new RelationSource(requestContext);
                    // The shared station table relation history is created on first use
                    if (HistoryDataHolder.stationTableHistory == null) {
                        HistoryLoader loader = HistoryDataHolder.getLoader();
                        StationTableRelationFilter filter = new StationTableRelationFilter();
                        HistoryDataHolder.stationTableHistory = new HistoryStore<>(loader, filter);
                    }
                    HistoryRepository history = HistoryDataHolder.stationTableHistory;
                    HistoryListBuilder.Builder builder = new HistoryListBuilder.Builder<>(history);
                    // Same builder settings as the connection panel: no caching and the relations
                    // hint.
                    builder.cached = false;
                    builder.hintRes = R.string.haf_history_relations_hint;
                    RelationTabFragment fragment = RelationTabFragment.create(requestContext, builder.build());
                    // The same source object goes to the fragment and, if one exists, its
                    // presenter.
                    fragment.source = source;
                    RelationPresenter presenter = fragment.presenter;
                    if (presenter != null) {
                        presenter.source = source;
                    }
                    // Uses the station icon, while the connection panel's relation tab with the
                    // same tag uses the connection icon.
                    newTabDefinitions.add(new TabDefinition("cro", R.string.haf_history_title_relations, de.talnolor.android.R.drawable.haf_ic_offline_station, fragment));
                    break;
                }
                case "STATION":
                    // The returned fragment is kept so the panel can reach the stations tab later.
                    stationTab = addStationsTab(requestContext, newTabDefinitions, false, new LocationTab(requestContext, dataProvider));
                    break;
                case "STATIONTABLE":
                    // This tab's fragment is not kept, unlike the station and location tabs.
                    QuickInputPanel.addStationTablesTab(requestContext, newTabDefinitions, false, new StationTab(requestContext));
                    break;
                case "LOCATION":
                    // Called with false and a null source, whereas the connection panel passes
                    // true and a LocationSource.
                    locationTab = addLocationsTab(requestContext, newTabDefinitions, false, new LocationTab(requestContext, dataProvider), false, null);
                    break;
                case "NEARBY":
                    // A fresh Location with type 98 becomes the nearby panel's location, and the
                    // panel itself is kept in nearbyPanel.
                    Location location = new Location();
                    location.setType(98);
                    nearbyPanel = new NearbyLocationPanel(requestContext, location, dataProvider);
                    newTabDefinitions.add(new TabDefinition("nearby", R.string.haf_history_title_nearby, de.talnolor.android.R.drawable.haf_ic_nearby, nearbyPanel));
                    break;
                case "MAP":
                    if (!TabFeatures.disabled) {
                        // Here the choice depends on STATIONTABLE_REQUEST_EXPANDING_MAP: when it
                        // is off, the parent's map tab is added; when it is on, a map tab
                        // definition with no content object is added.
                        if (!AppSettings.prefs.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)) {
                            super.addMapTab(requestContext, newTabDefinitions, dataProvider);
                        } else {
                            newTabDefinitions.add(new TabDefinition("map", R.string.haf_title_stationlist_map, de.talnolor.android.R.drawable.haf_ic_map, null));
                        }
                    }
                    break;
            }
        }
        setTabDefinitions(newTabDefinitions);
    }

    public void setupWithCombinedConnectionDeparture(LifecycleOwner currentLifecycleOwner, RequestContext requestContext, FragmentManager fm, DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        this.lifecycleOwner = currentLifecycleOwner;

        super.setup(getHistoryTabStyle(), fm);

        final List<TabDefinition> newTabDefinitions = new ArrayList<>();

        // Only the stations tab is built, and stationTab is reassigned to it.
        stationTab = addStationsTab(requestContext, newTabDefinitions, false, new LocationTab(requestContext, dataProvider));

        setTabDefinitions(newTabDefinitions);
    }

}
