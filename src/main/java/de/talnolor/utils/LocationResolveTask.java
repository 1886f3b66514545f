package de.talnolor.utils;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;

import app.talnolor.BearingArrowListener;
import app.talnolor.PermissionRequestFlow;

/**
 * Runnable that resolves a location in one of several ways, selected by its kind.
 */
public final class LocationResolveTask implements Runnable {

    // Selects the action to perform.
    public final int kind;
    // The object the action is performed on.
    public final Object target;
    public final GeoPositioning positioning;

    /**
     * kind 0 expects a MyLocationServiceListener as target; any other kind expects a
     * CurrentPositionResolver.
     */
    public LocationResolveTask(Object target, GeoPositioning positioning, int kind) {
        this.kind = kind;
        this.target = target;
        this.positioning = positioning;
    }

    /**
     * Executes the task
     */
    @Override
    public final void run() {
        final GeoPositioning gp;
        switch (kind) {
            // Resolve the location for the listener's resolver and deliver it on the UI thread.
            case 0:
                gp = positioning;
                final Location loc = CurrentPositionResolver.toLocation(((CurrentPositionResolver.MyLocationServiceListener) target).resolver.context, gp);
                ((CurrentPositionResolver.MyLocationServiceListener) target).resolver.finishRequest();
                final CurrentPositionResolver resolver = ((CurrentPositionResolver.MyLocationServiceListener) target).resolver;
                // A cancelled resolver drops the position silently.
                AppUtils.runOnUiThread(() -> { if (!resolver.cancelled) resolver.listener.onLocationSelected(loc, resolver.requestMode); });
                return;

            default:
                gp = positioning;
                final var object = ((CurrentPositionResolver) target);

                // Without a position (or when cancelled) go through the permission request flow
                if (((CurrentPositionResolver) object).cancelled
                        || gp == null) {
                    final var flow = new PermissionRequestFlow(((CurrentPositionResolver) object).permissionHost, new LocationPermissionChecker(((CurrentPositionResolver) object).context), ((CurrentPositionResolver) object).permissionConfig, new BearingArrowListener(object));
                    if (!((CurrentPositionResolver) object).cancelled) {
                        flow.launch();
                    }
                    return;
                }
                final Location locf = CurrentPositionResolver.toLocation(((CurrentPositionResolver) object).context, gp);
                // The location is delivered on the UI thread through the same dispatch code as
                // case 0.
                AppUtils.runOnUiThread(() -> { if (!object.cancelled) object.listener.onLocationSelected(locf, object.requestMode); });
        }
    }
}
