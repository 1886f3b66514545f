/*
 * Holds the map component's click handler as the map click listener of a listener stub.
 */
package app.talnolor;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class GoogleMapComponentAdapter extends MapListenerStub
{

    public final MapComponent.MapClickListener listener;

    public GoogleMapComponentAdapter(GoogleMapComponent.ClickHandler clickhandler)
    {
        listener = clickhandler;
    }
}
