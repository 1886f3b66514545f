package app.talnolor;

import de.talnolor.maps.MapAnimationCallback;

/**
 * Ends the start animation of a camera request of {@link MapFocusStateMachine}: once the camera
 * has reached the target (or the animation was cut short), the animating phase is over and the
 * request moves on to the target's current position, so later moves apply.
 */
public final class CameraCallback implements MapAnimationCallback {

    private final MapFocusStateMachine.CameraRequest request;
    private final MapFocusStateMachine.JourneyTarget target;

    public CameraCallback(MapFocusStateMachine.CameraRequest request, MapFocusStateMachine.JourneyTarget target) {
        this.request = request;
        this.target = target;
    }

    @Override
    public void onFinish() {
        request.animating = false;
        request.moveCamera(false, target);
    }

    @Override
    public void onCancel() {
        request.animating = false;
    }
}
