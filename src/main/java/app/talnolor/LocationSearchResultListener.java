/*
 * Handles the result of a location search by storing the chosen location as start or target in the
 * shared request parameters. It then starts a connection search flow from the home module's
 * navigator.
 */
package app.talnolor;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.utils.ParcelUtilsKt;

/**
 * Listener for the location search results of a {@link HomeModuleSimpleSearchView}
 *
 */
public final class LocationSearchResultListener implements FragmentResultListener {
    public final HomeModuleSimpleSearchView homeModuleView;
    public final ConnectionRequestParams searchState;

    public LocationSearchResultListener(HomeModuleSimpleSearchView homeSearchView, ConnectionRequestParams searchState) {
        this.homeModuleView = homeSearchView;
        this.searchState = searchState;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        // A cancelled search changes nothing and starts no flow.
        if (!result.getBoolean("LocationSearch.Canceled")) {
            Location location = ParcelUtilsKt.getLocation(result, "LocationSearch.ResultLocation");
            int resultId = result.getInt("LocationSearch.ResultId", 100);
            boolean targetSet = false;
            // A missing id defaults to 100, the start location; ids other than 100 and 200 store
            // nothing but still start the flow.
            if (resultId == 100) {
                searchState.startLocation = location;
            } else if (resultId == 200) {
                searchState.targetLocation = location;
                targetSet = true;
            }
            ConnectionSearchFlow.Builder builder = new ConnectionSearchFlow.Builder();
            builder.requestParams = searchState;
            // Mode 100 follows a target selection, mode 200 any other result.
            builder.setMode(targetSet ? 100 : 200);
            builder.start(homeModuleView.navigator);
        }
    }
}
