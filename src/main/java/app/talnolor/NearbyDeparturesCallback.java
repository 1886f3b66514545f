/*
 * Feeds the results of a nearby-locations search into a HomeModuleNearbyDeparturesView by writing
 * its fields directly. Errors and cancellation only set the view's noResultsMessage text.
 * Locations are stored on the view every time, and an active view is also updated at once, falling
 * back to its error text when updateLocations returns false.
 */
package app.talnolor;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.spf.R;
import de.talnolor.utils.ErrorMessageFormatter;

import java.util.List;

public final class NearbyDeparturesCallback implements NearbyLocationsCallback {

    public final HomeModuleNearbyDeparturesView view;

    public NearbyDeparturesCallback(HomeModuleNearbyDeparturesView homeModuleView) {
        view = homeModuleView;
    }

    @Override
    public void onError(LoadError error) {
        view.noResultsMessage = ErrorMessageFormatter.formatErrorForOutput(view.getContext(), error);
    }

    @Override
    public void onLocations(List<Location> locations) {
        if (view.active) {

            if (!view.updateLocations(locations)) {
                view.updateErrorText();
            }

        } else {
            // An inactive view only clears pendingRefresh; the list is still stored below.
            view.pendingRefresh = false;
        }
        view.locations = locations;
    }

    @Override
    public void onCancel() {
        view.noResultsMessage = view.getContext().getString(R.string.haf_search_cancelled);
    }

    @Override
    public void onStart() {
    }
}
