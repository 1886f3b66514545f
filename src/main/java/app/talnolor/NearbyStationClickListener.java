/*
 * Turns a tap in the nearby-station list into a result: it looks up the tapped station, leaves the
 * current back stack entry, hands the station back and logs a tracking event.
 */
package app.talnolor;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

/**
 * Selects the clicked nearby station and tracks the selection.
 */
public final class NearbyStationClickListener implements AdapterView.OnItemClickListener {
    public final LocationVerifyFragment screen;

    public NearbyStationClickListener(LocationVerifyFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {

        // Position i indexes the adapter's locations list directly, so that list must be in the
        // same order as the rows shown.
        Location locationAt = this.screen.getAdapter().locations.get(i);
        FragmentUtils.managers(screen).popBackStack();
        this.screen.finishWithResult(locationAt, false);
        Webbug.trackEvent("nearby-station-selected");
    }
}
