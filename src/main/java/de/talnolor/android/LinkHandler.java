package de.talnolor.android;

import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import de.talnolor.app.menu.navigationactions.MobilityMap;
import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UrlUtils;

import app.talnolor.AppConstants;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.DetailsNavigator;
import app.talnolor.FragmentUtils;
import app.talnolor.LocationSearchParams;
import app.talnolor.TripSearchScreen;
import app.talnolor.StationBoardQuery;
import app.talnolor.StationTableArguments;
import app.talnolor.StationTableTab;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Strategy class for links into the app: reads the link's parameters and shows what they ask for
 * (a station table, the trip planner with a request, the map).
 */
public abstract class LinkHandler {
    protected final ComponentActivity activity;
    protected final DetailsNavigator navigator;
    protected final Uri uri;

    /**
     * @param activity  a context (used to show dialog boxes)
     * @param navigator a routing interface for showing the screens
     * @param uri       the link
     */
    public LinkHandler(@NonNull final ComponentActivity activity, final DetailsNavigator navigator, final Uri uri) {
        this.activity = activity;
        this.navigator = navigator;
        this.uri = uri;
    }

    /**
     * Shows what the link asks for.
     *
     * @return whether the link was handled
     */
    public abstract boolean handleUniversalLink();

    /**
     * The kind of request of the links this handler reads.
     */
    public abstract String getRequestType();

    /**
     * The query parameters of the link by name (the first value of each).
     */
    @NonNull
    public HashMap<String, String> parseParameters(@NonNull final Uri uri) {
        final HashMap<String, String> parms = new HashMap<>();
        for (final String name : uri.getQueryParameterNames()) {
            parms.put(name, uri.getQueryParameter(name));
        }
        return parms;
    }

    /**
     * Shows the request of the link: for a station query (context SQ) the station table of its
     * start location, else the trip planner from it. The start location is looked up only when the
     * link asks to start the request ("start"); that lookup blocks, the screen is shown on the UI
     * thread.
     */
    public void dispatchLinkRequest(final HashMap parms) {
        final Location start = parms.containsKey("start") ? findStartLocation(parms) : null;
        AppUtils.runOnUiThread(() -> {
            if ("SQ".equals(parms.get("context"))) {
                if (start != null) {
                    showStationTable(start);
                }
            } else {
                showConnectionRequest(parms, start, null, null);
            }
        });
    }

    /**
     * The start location of the link: the best match of the location search for its "input".
     */
    @Nullable
    @WorkerThread
    public Location findStartLocation(final Map<String, String> parms) {
        final String input = parms.get("input");
        if (input == null || input.isEmpty()) {
            return null;
        }
        final LocationSearchParams request = new LocationSearchParams();
        final Location.Builder builder = new Location.Builder();
        builder.name = input;
        request.location = builder.build();
        try {
            final List<Location> result = AppConstants.getLocationDatabase(activity).searchBlocking(request);
            return result.isEmpty() ? null : result.get(0);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Opens the trip planner with a request from start to dest over the vias (as far as the
     * configured number of vias goes), departing now.
     */
    public void showConnectionRequest(final HashMap parms, @Nullable final Location start, @Nullable final Location dest,
                                      @Nullable final Location[] via) {
        final ConnectionRequestParams params = new ConnectionRequestParams(start, dest, null, true);
        if (via != null) {
            for (int i = 0; i < via.length && i < params.vias.length; i++) {
                params.vias[i] = via[i];
            }
        }
        final TripSearchScreen.Builder builder = new TripSearchScreen.Builder();
        builder.request = params;
        builder.start(navigator);
    }

    /**
     * Shows the connection of a reconstruction link: its key (UrlUtils.getReconstructionKeyFromUrl) is the
     * connection's reconstruction context (method recon) or the id the server keeps it under (storageRecon).
     */
    public boolean showReconstruction(final HashMap parms, final String method) {
        final String key = UrlUtils.getReconstructionKeyFromUrl(uri);
        if (key == null) {
            return false;
        }
        final ConnectionRequestParams params = new ConnectionRequestParams(null, null, null, true);
        if ("storageRecon".equals(method)) {
            params.storageId = key;
        } else {
            params.reconstructionContext = key;
        }
        new ConnectionReconstructionHandler(activity, navigator).start(params);
        return true;
    }

    /**
     * Opens the map (the mobility map's stack and configuration).
     */
    public boolean showMap(final HashMap parms) {
        navigator.showView(MapScreen.newInstance(MobilityMap.INSTANCE.getTag()), MobilityMap.INSTANCE, 7);
        return true;
    }

    private void showStationTable(@NonNull final Location station) {
        final StationBoardQuery query = new StationBoardQuery(station, null, true);
        final StationTableTab[] tabs = {StationTableTab.DEPARTURE, StationTableTab.ARRIVAL};
        navigator.addScreen(FragmentUtils.createStationTableFragment(new StationTableArguments(tabs, StationTableTab.DEPARTURE),
                query, false, null), 0);
    }
}
