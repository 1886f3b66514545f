/*
 * Validates and completes a connection search request before resolving its locations. start
 * reports a SearchInputError when the start or target is missing and cannot be recovered. When a
 * reconstruction context exists, start fills missing ends from a reconstructed connection, then
 * hands over to LocationResolver.start. notifyFinished rejects requests in which two consecutive
 * named points along start, vias and target share a name; otherwise it defers to the superclass.
 */
package app.talnolor;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import de.talnolor.data.Location;

public final class LocationInputLauncher extends LocationResolver {

    public LocationInputLauncher(ComponentActivity activity, @NonNull TalnolorDialogFragment dialogFragment, ViewNavigation viewNavigation, @NonNull ActivityResultLauncher activityResultLauncher, ConnectionRequestParams connectionRequestParams, LocationResolver.ResolveListener resolveListener) {
        super(activity, dialogFragment, viewNavigation, activityResultLauncher, connectionRequestParams, resolveListener, null);
    }

    @Override
    public final void notifyFinished() {
        String str3;
        // With a journey set, the comparison chain starts from an empty name instead of the start
        // location's name.
        if (this.request.journey == null) {
            Location location = this.request.startLocation;
            str3 = location != null ? location.getName() : "";
        } else {
            str3 = "";
        }
        int i = 0;
        // Walks the vias in order, skipping null slots, and compares each name with the last name
        // seen; e.g. start A, vias [A, null, B], target C flags the A to A pair.
        for (int i2 = 0; i2 < ((ConnectionRequestParams) this.request).vias.length; i2++) {
            Location location2 = ((ConnectionRequestParams) this.request).vias[i2];
            if (location2 != null) {
                i = str3.equals(location2.getName()) ? 1 : i;
                str3 = location2.getName();
            }
        }
        Location location3 = ((ConnectionRequestParams) this.request).targetLocation;
        // The target is compared with the last name seen, which is the last non-null via's name or
        // else the start name.
        if (!(location3 == null || !str3.equals(location3.getName()))) {
            i = 1;
        }
        // A match reports INPUT_EQUIVALENT and the superclass finish step is skipped.
        if (i != 0) {
            this.listener.onResult(this.request, SearchInputError.INPUT_EQUIVALENT, null);
        } else {
            super.notifyFinished();
        }
    }

    @Override
    public final void start() {
        Connection connection;
        Location location = this.request.startLocation;
        // A missing start (no start location and no journey) together with a missing target (no
        // target and no reconstruction context) is reported as one combined error before the
        // single-sided checks.
        if ((location == null && this.request.journey == null) && ((ConnectionRequestParams) this.request).targetLocation == null && ((ConnectionRequestParams) this.request).reconstructionContext == null) {
            this.listener.onResult(this.request, SearchInputError.INPUT_INCOMPLETE_START_TARGET, null);
            return;
        }
        if (location == null && this.request.journey == null) {
            this.listener.onResult(this.request, SearchInputError.INPUT_INCOMPLETE_START, null);
            return;
        }
        if (((ConnectionRequestParams) this.request).targetLocation == null && ((ConnectionRequestParams) this.request).reconstructionContext == null) {
            this.listener.onResult(this.request, SearchInputError.INPUT_INCOMPLETE_TARGET, null);
            return;
        }
        // Reconstruction runs only when a context is present and at least one end is still null; a
        // journey alone does not fill the start location.
        if ((this.request.startLocation == null || ((ConnectionRequestParams) this.request).targetLocation == null) && ((ConnectionRequestParams) this.request).reconstructionContext != null) {
            try {
                connection = ConnectionReconstruction.INSTANCE.reconstruct(this.activity.getApplicationContext(), (ConnectionRequestParams) this.request);
            } catch (Throwable th) {
                // On failure an error is reported and start stops here with the gaps unfilled.
                this.listener.onResult(this.request, SearchInputError.INPUT_INCOMPLETE, null);
                connection = null;
                return;
            }
            // A null reconstruction result leaves the gaps as they are, and start still goes on to
            // super.start.
            if (connection != null) {
                if (this.request.startLocation == null) {
                    this.request.startLocation = connection.getDepartureStop().getLocation();
                }
                if (((ConnectionRequestParams) this.request).targetLocation == null) {
                    ((ConnectionRequestParams) this.request).targetLocation = connection.getArrivalStop().getLocation();
                }
            }
        }
        super.start();
    }
}
