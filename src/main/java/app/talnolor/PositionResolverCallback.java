/*
 * Receives the last known position from LocationService and passes it, together with the resolver,
 * to ConcurrencyUtils.runOnBackgroundThread as a LocationResolveTask built with argument 1.
 */
package app.talnolor;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.CurrentPositionResolver;
import de.talnolor.utils.LocationResolveTask;

public final class PositionResolverCallback implements LocationService.LastLocationCallback {
    public final CurrentPositionResolver resolver;

    public PositionResolverCallback(CurrentPositionResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void set(GeoPositioning geoPositioning) {
        CurrentPositionResolver resolver = this.resolver;
        ConcurrencyUtils.runOnBackgroundThread(new LocationResolveTask(resolver, geoPositioning, 1));
    }
}
