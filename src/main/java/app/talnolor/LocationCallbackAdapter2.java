/*
 * Marker click handler that resolves a location for the clicked marker and passes it to the picker
 * callback. It tries three lookups in order: by marker, then by the marker's position, then by the
 * nearest marker that RouteResolver.nearestMarker finds.
 */
package app.talnolor;

public final class LocationCallbackAdapter2 implements GoogleMapWrapper.MarkerClickListener {

    public final RouteResolver resolver;
    public final LocationPicker.Callback callback;

    public LocationCallbackAdapter2(RouteResolver resolver, LocationPickerCallback callback) {
        this.resolver = resolver;
        this.callback = callback;
    }

    @Override
    public boolean onMarkerClick(MapMarker2 marker) {
        // When a lookup matches, it runs a second time to get the value that is passed on.
        if (resolver.findByMarker(marker) != null) {
            ((LocationPickerCallback) callback).onLocationPicked(resolver.findByMarker(marker));

        } else if (resolver.findByPosition(marker) != null) {
            ((LocationPickerCallback) callback).onLocationPicked(resolver.findByPosition(marker));

        } else {
            ((LocationPickerCallback) callback).onLocationPicked(resolver.findByMarker(RouteResolver.nearestMarker(resolver, marker)));
        }

        // Returns false whichever branch ran.
        return false;
    }
}
