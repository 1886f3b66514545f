/*
 * Reacts to station search events for a NearbyLocationsFragment and ignores each one that arrives
 * after the fragment is no longer added. Finish and cancel turn off the loading indicator on the
 * calling thread, while found stations and errors are applied through the UI thread.
 */
package app.talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessageFormatter;

import java.util.List;
import java.util.Vector;

public final class StationSearchCallback implements StationSearchListener {

    public final NearbyLocationsFragment fragment;

    public StationSearchCallback(NearbyLocationsFragment frag) {
        fragment = frag;
    }

    @Override
    public void onSearchFinished() {
        if (!fragment.isAdded())
            return;
        NearbyLocationsFragment fragment = this.fragment;
        fragment.showLoading(false);
    }

    @Override
    public void onStationsFound(List<Location> result) {
        if (!fragment.isAdded())
            return;
        NearbyLocationsFragment fragment = this.fragment;
        NearbyLocationsAdapter locationAdapter = fragment.locationAdapter;
        // The adapter and the reference point are read now, before the UI-thread hop, so the
        // posted update uses the location as it was when results arrived.
        GeoPoint geoPoint = fragment.currentLocation.getGeoPoint();
        // Copying into a new Vector keeps later changes to the caller's list away from the
        // adapter.
        Vector<Location> locations = new Vector<>(result);
        AppUtils.runOnUiThread(() -> {
        locationAdapter.locations = locations;
        locationAdapter.referencePoint = geoPoint;
        locationAdapter.refresh();
        // Each result also sets the empty view's text to the filter-no-result hint.
        fragment.emptyView.setText(fragment.requireContext().getString(R.string.haf_history_stations_filter_empty_result_hint));
        });
    }

    @Override
    public void onCancel() {
        if (!fragment.isAdded())
            return;
        NearbyLocationsFragment fragment = this.fragment;
        fragment.showLoading(false);
    }

    @Override
    public void onError(LoadError error) {
        if (!fragment.isAdded())
            return;
        // The message is formatted on the calling thread before the RunnableDispatcher applies it
        // to the fragment on the UI thread.
        CharSequence errorString = ErrorMessageFormatter.formatErrorForOutput(fragment.getContext(), error);
        AppUtils.runOnUiThread(new RunnableDispatcher(22, fragment, errorString));
    }
}
