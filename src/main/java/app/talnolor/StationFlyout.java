/*
 * Station board request resolver that checks its input before the base LocationResolver runs. A
 * request without a start location stops at start. A request whose destination shares the start's
 * name is reported as equivalent instead of finishing.
 */
package app.talnolor;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.data.Location;

public final class StationFlyout extends LocationResolver {
    public StationFlyout(@NonNull FragmentActivity fragmentActivity, @NonNull LifecycleOwner lifecycleOwner, @NonNull ViewNavigation detailsNavigator, @NonNull ActivityResultLauncher activityResultLauncher, @NonNull StationBoardQuery stationBoardQuery, @NonNull LocationResolver.ResolveListener resolveListener, @Nullable CombinedConnectionDeparture combinedConnectionDeparture) {
        super(fragmentActivity, lifecycleOwner, detailsNavigator, activityResultLauncher, stationBoardQuery, resolveListener, combinedConnectionDeparture);
    }

    /**
     * Compares the start name with each destination's name by exact, case-sensitive equality. The
     * first match reports INPUT_EQUIVALENT_STATIONTABLE and skips the base finish. The request
     * must be a StationBoardQuery for the destination cast to work.
     */
    @Override
    public final void notifyFinished() {
        boolean sameName = false;
        String name = this.request.startLocation.getName();
        for (Location location : ((StationBoardQuery) this.request).destinations) {
            if (name.equals(location.getName())) {
                sameName = true;
                break;
            }
        }
        if (sameName) {
            this.listener.onResult(this.request, SearchInputError.INPUT_EQUIVALENT_STATIONTABLE, null);
        } else {
            super.notifyFinished();
        }
    }

    /**
     * Without a start location, reports INPUT_INCOMPLETE_STATION to the listener and never starts
     * the base resolution.
     */
    @Override
    public final void start() {
        RequestParams request = this.request;
        if (request.startLocation == null) {
            this.listener.onResult(request, SearchInputError.INPUT_INCOMPLETE_STATION, null);
        } else {
            super.start();
        }
    }
}
