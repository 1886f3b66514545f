/*
 * Carries five values so that they can be used later, from whatever thread or queue runs this
 * Runnable. When run, it closes the owner's dialog and then asks the owner to show a connection
 * request. The request is built from the captured map, the start location, the destination and the
 * via locations.
 */
package app.talnolor;

import de.talnolor.data.Location;
import de.talnolor.android.UniversalLinkHandler;

import java.util.HashMap;

public final class DismissAndShowRunnable
    implements Runnable
{

    public final Location destination;
    public final UniversalLinkHandler owner;
    public final Location startLocation;
    public final HashMap locationMap;
    public final Location viaLocations[];

    @Override
    public final void run()
    {
        owner.dialog.dismiss();
        owner.showConnectionRequest(locationMap, startLocation, destination, viaLocations);
    }

    public DismissAndShowRunnable(UniversalLinkHandler universallinkhandler, HashMap hashmap, Location location, Location location1, Location alocation[])
    {
        owner = universallinkhandler;
        locationMap = hashmap;
        startLocation = location;
        destination = location1;
        viaLocations = alocation;
    }
}
