/*
 * Holds the rotation helper's bearing location provider as the location callback of a location
 * source stub.
 */
package app.talnolor;

import de.talnolor.googlemap.component.GoogleMapMyLocationMarkerRotationHelper;

public final class MyLocationRotationAdapter extends LocationSourceStub
{

    public final LocationCallback callback;

    public MyLocationRotationAdapter(GoogleMapMyLocationMarkerRotationHelper.BearingLocationProvider bearinglocationprovider)
    {
        callback = bearinglocationprovider;
    }
}
