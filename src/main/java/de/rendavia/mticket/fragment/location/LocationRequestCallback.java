/*
 * Completion handler for one server location search started by LocationFragment.performSearch. A
 * 200 response switches the fragment to server results, stores the body and scrolls the list. Any
 * other status shows an error dialog and records an error event.
 */
package de.rendavia.mticket.fragment.location;

import android.view.View;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.tracking.TrackerRegistry;

import app.talnolor.ApiResponse;
import app.talnolor.HttpRequestTask;

import java.util.List;

class LocationRequestCallback implements HttpRequestTask.Callback<List<ShopLocation>> {
    private static final String TAG = "LocationFragment";
    public final LocationFragment fragment;
    /**
     * The query text that was sent with this request, captured when the request started.
     */
    public final String query;

    public LocationRequestCallback(LocationFragment fragment, String query) {

        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void onResponse(ApiResponse<List<ShopLocation>> response) {
        final HttpResponseStatus responseStatus = response.response.getStatus();
        int statusCode = responseStatus.getStatusCode();

        // Only exactly 200 counts as success; 204, for example, takes the error path.
        if (statusCode == 200) {
            // The mode is set before the results are shown, so later refreshFilter calls keep
            // showing server results.
            LocationFragment.setDisplayMode(fragment, LocationFragment.MODE_REMOTE);
            LocationFragment.setRemoteLocations(fragment, response.body);

            LocationFragment.applySearchQuery(fragment, query);
            LocationFragment.scrollToResults(fragment);
        } else {
            ErrorDialogs.buildErrorDialog(LocationFragment.getActivityRef(fragment), responseStatus).show();
            TrackerRegistry.getTracker().trackErrorEvent("global", ErrorDialogs.getErrorMessage(fragment.getActivity(), responseStatus, null).toString());
        }

        // Both outcomes clear the fragment's request reference and hide the progress bar, so a
        // later text change finds no task to cancel.
        LocationFragment.clearRequestTask(fragment, null);
        fragment.mProgressbarHorizontal.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSessionExpired() {
        // Only logged; the fragment's state and progress bar are left unchanged here.
        LogCat.e(TAG, "requestUpdate: onAuthRequired");
    }
}
