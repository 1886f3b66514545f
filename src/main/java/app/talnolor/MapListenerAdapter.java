/*
 * Holds a camera animation listener for AnimationCallbackStub; this class only stores it and
 * overrides nothing.
 */
package app.talnolor;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class MapListenerAdapter extends AnimationCallbackStub
{
    public final GoogleMapWrapper.AnimationCallback listener;

    public MapListenerAdapter(GoogleMapComponent.CameraController.AnimationListener callback)
    {
        this.listener = callback;
    }
}
