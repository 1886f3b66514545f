/*
 * Builds the history tabs shown under the connection request form. Each setup method stores the
 * data provider and lifecycle owner, runs the parent setup with the history tab style, collects
 * TabDefinition objects in order and hands the finished list to setTabDefinitions in one call.
 * setupWithStoredTabs either reuses a given list or reads tab names from the
 * CONN_REQUEST_HISTORY_TABS preference, while setupWithCombinedConnectionDeparture builds only the
 * connections tab. A relation tab uses a connection history store kept in a static field of
 * HistoryDataHolder, so later panels reuse it.
 */
package de.talnolor.ui.planner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.QuickInputPanel;

import lib.core.config.AppSettings;
import lib.core.config.RequestContext;
import lib.core.config.TripRequestBuilder;
import lib.core.data.history.ConnectionRelationFilter;
import lib.core.data.history.HistoryDataHolder;
import lib.core.data.history.HistoryLoader;
import lib.core.data.history.HistoryRepository;
import lib.core.data.history.HistoryStore;
import lib.core.format.text.common.TrackingPayloadCodec;
import lib.core.provider.data.DataProvider;
import lib.core.ticket.SyncStatusPoller;
import lib.core.ui.TabDefinition;
import lib.core.ui.draganddrop.adapter.DragAndDropAdapter;
import lib.core.ui.draganddrop.screen.DragAndDropDataSource;
import lib.core.ui.draganddrop.screen.DragAndDropFragment;
import lib.core.ui.history.list.HistoryListBuilder;
import lib.core.ui.history.options.ConnectionTabOptions;
import lib.core.ui.history.options.LocationSource;
import lib.core.ui.history.options.LocationTab;
import lib.core.ui.history.options.RelationSource;
import lib.core.ui.history.presenter.RelationPresenter;
import lib.core.ui.history.tab.RelationTabFragment;
import lib.core.util.TabFeatures;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick input panel that builds the history tabs of the connection request.
 */
public class ConnectionQuickInputPanel extends QuickInputPanel {

    public ConnectionQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTabsEnabled(boolean isEnabled) {
        // Sends the tab-displayed tracking event when isEnabled is true or the tracking check for
        // the current tab passes; the type parameter is derived from the current tab tag, and
        // nothing else is changed.
        if (isEnabled || TrackingPayloadCodec.isTrackingEnabled("CONN_REQUEST_HISTORY_TABS", getCurrentTabTag())) {
            Webbug.trackEvent("tripplanner-tab-displayed", new Webbug.Param("type", TrackingPayloadCodec.getTrackingType(getCurrentTabTag())));
        }
    }

    public final void addTicketTab(final RequestContext requestContext, List<TabDefinition> newTabDefinitions, boolean isTopSellerTab) {
        // When tab features are turned off, no ticket tab is added and the list is left unchanged.
        if (TabFeatures.disabled) {
            return;
        }
        // The poller gets 0 for the top seller tab and 1 for the favorites tab, and the same
        // poller object becomes the content of the added tab.
        SyncStatusPoller poller = new SyncStatusPoller(requestContext, isTopSellerTab ? 0 : 1);
        if (isTopSellerTab) {
            newTabDefinitions.add(new TabDefinition("htd_topseller", R.string.haf_ticket_topseller, de.talnolor.android.R.drawable.haf_ic_ticket, poller));
        } else {
            newTabDefinitions.add(new TabDefinition("htd_favorites", R.string.haf_ticket_favorites, de.talnolor.android.R.drawable.haf_ic_ticket, poller));
        }
    }

    public void setupWithCombinedConnectionDeparture(LifecycleOwner currentLifecycleOwner, RequestContext requestContext, FragmentManager fm, DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        lifecycleOwner = currentLifecycleOwner;

        super.setup(getHistoryTabStyle(), fm);

        final List<TabDefinition> newTabDefinitions = new ArrayList<>();

        ConnectionTabOptions options = new ConnectionTabOptions(requestContext.requestBuilder());
        // Only the connections tab is created, with options taken from the request context's trip
        // request builder.
        QuickInputPanel.addConnectionsTab(requestContext, newTabDefinitions, false, true, options);

        setTabDefinitions(newTabDefinitions);
    }

    public void setupWithStoredTabs(LifecycleOwner currentLifecycleOwner, RequestContext requestContext, FragmentManager fm, DataProvider dataProvider, @Nullable List<TabDefinition> initialTabs) {
        this.dataProvider = dataProvider;
        lifecycleOwner = currentLifecycleOwner;

        super.setup(getHistoryTabStyle(), fm);

        // A non-null list, even an empty one, is used as it is and the preference is not read;
        // null falls through to the preference.
        if (initialTabs != null) {
            setTabDefinitions(initialTabs);
            return;
        }

        final List<TabDefinition> newTabDefinitions = new ArrayList<>();

        // Tabs appear in the order of the preference list; names matched by no case are skipped,
        // and a name listed twice is handled twice.
        for (final String tabName : AppSettings.prefs.getStringList("CONN_REQUEST_HISTORY_TABS", "")) {
            switch (tabName) {
                case "CONNECTION": {
                    TripRequestBuilder trb = requestContext.requestBuilder();
                    ConnectionTabOptions options = new ConnectionTabOptions(trb);
                    QuickInputPanel.addConnectionsTab(requestContext, newTabDefinitions, false, true, options);
                    break;
                }
                case "LOCATION": {
                    LocationTab tab = new LocationTab(requestContext, dataProvider);
                    addLocationsTab(requestContext, newTabDefinitions, false, tab, true, new LocationSource(dataProvider));
                    break;
                }
                case "RELATION": {
                    RelationSource source = new RelationSource(requestContext);
                    // The shared connection relation history is created on first use
                    if (HistoryDataHolder.relationHistory == null) {
                        HistoryLoader loader = HistoryDataHolder.getLoader();
                        ConnectionRelationFilter filter = new ConnectionRelationFilter();
                        HistoryDataHolder.relationHistory = new HistoryStore<>(loader, filter);
                    }
                    HistoryRepository history = HistoryDataHolder.relationHistory;
                    HistoryListBuilder.Builder builder = new HistoryListBuilder.Builder<>(history);
                    // Both settings are made before build() turns the builder into the list
                    // configuration.
                    builder.cached = false;
                    builder.hintRes = R.string.haf_history_relations_hint;
                    RelationTabFragment fragment = RelationTabFragment.create(requestContext, builder.build());
                    // The same RelationSource is set on the fragment and, when the fragment
                    // already has a presenter, on the presenter too.
                    fragment.source = source;
                    RelationPresenter presenter = fragment.presenter;
                    if (presenter != null) {
                        presenter.source = source;
                    }
                    // The tag "cro" is the same one the station table panel uses for its relation
                    // tab.
                    newTabDefinitions.add(new TabDefinition("cro", R.string.haf_history_title_relations, de.talnolor.android.R.drawable.haf_ic_offline_conn, fragment));
                    break;
                }
                case "STORED_CONNECTION":
                    addStoredConnectionsTab(requestContext, newTabDefinitions);
                    break;
                case "TICKET_TOPSELLER":
                    addTicketTab(requestContext, newTabDefinitions, true);
                    break;
                case "TICKET_FAVORITES":
                    addTicketTab(requestContext, newTabDefinitions, false);
                    break;
                case "MAP":
                    if (!TabFeatures.disabled) {
                        // When the map feature flag is off, the parent adds its regular map tab;
                        // when it is on, a map tab definition with no content object is added
                        // instead.
                        if (!AppSettings.prefs.isMapFeatureEnabled()) {
                            super.addMapTab(requestContext, newTabDefinitions, dataProvider);
                        } else {
                            newTabDefinitions.add(new TabDefinition("map", R.string.haf_title_stationlist_map, de.talnolor.android.R.drawable.haf_ic_map, null));
                        }
                    }
                    break;
                // The drag-and-drop fragment gets a fresh adapter and a data source over the
                // panel's data provider before it is wrapped in a tab.
                case "DRAG_AND_DROP": {
                    Context context = getContext();
                    DragAndDropAdapter adapter = new DragAndDropAdapter(context);
                    DragAndDropFragment fragment = new DragAndDropFragment();
                    fragment.adapter = adapter;
                    fragment.dataSource = new DragAndDropDataSource(dataProvider);
                    newTabDefinitions.add(new TabDefinition("drag_and_drop", R.string.haf_history_title_drag_and_drop, de.talnolor.android.R.drawable.haf_ic_drag_and_drop, fragment));
                    break;
                }
            }
        }

        // The list is handed over only after every name was processed, so the panel receives all
        // its tabs in one call.
        setTabDefinitions(newTabDefinitions);
    }

}
