package app.talnolor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.MatchingJourney;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.component.ZoomPositionBuilder;

/**
 * Drives the automatic camera movements of the live map. There are three camera requests: an
 * overview camera, a camera following a journey and a crosshair camera centered on a target.
 */
public final class MapFocusStateMachine {

    // region Inner classes

    public final class CameraRequest {

        public final ZoomPositionBuilder builder;
        public final boolean follow3D;
        public final boolean tiltAllowed;
        public final boolean centered;
        public final boolean fixedZoom;

        public volatile boolean animating;
        public volatile boolean active;
        public final int[] trainPosition = new int[1];
        public float zoom;

        public CameraRequest(float initZoom,
                      boolean follow3D,
                      boolean tiltAllowed,
                      boolean centered,
                      boolean fixedZoom) {
            builder = new ZoomPositionBuilder().setZoomValue(initZoom);
            zoom = initZoom;
            this.follow3D = follow3D;
            this.tiltAllowed = tiltAllowed;
            this.centered = centered;
            this.fixedZoom = fixedZoom;
        }

        /**
         * Moves the camera to the current position of the given {@code target}. Does nothing if
         * the map is not loaded, the request is inactive, no position is known, or the call is
         * deferrable while the camera is still animating.
         */
        public final synchronized void moveCamera(boolean deferrable,
                                             JourneyTarget target) {
            // Skips the move without a loaded map, an active request or a target, and skips
            // deferrable moves while the start animation still runs so they cannot cut it short.
            if (!mapComponent.isMapLoaded() || !active || (animating && deferrable) || target == null)
                return;
            long currentTime = System.currentTimeMillis();
            // A journey takes precedence over a location. Its position is taken at the current
            // time, and in 3D follow mode the heading is written into trainPosition[0] for the
            // bearing below.
            GeoPoint pos = target.journey != null ? target.journey.getCurrentPos(currentTime, follow3D ? trainPosition : null, false) :
                    (target.location != null ? target.location.getGeoPoint() : null);
            if (pos == null) return;
            builder.setBoundsValue(pos)
                    .setBearingValue(follow3D ? (float) trainPosition[0] : 0f)
                    .setIsAnimated(animating);
            // Without tilt permission the camera is flattened; otherwise it is tilted to 90 only
            // during the start animation, and later moves keep the current tilt.
            if (!tiltAllowed) builder.setTilt(0f);
            else if (animating) builder.setTilt(90f);
            // A zoom that is not fixed follows the user's current map zoom, so later moves do not
            // undo a manual zoom.
            if (!fixedZoom) builder.setZoom(mapComponent.getZoomLevel());
            viewModel.applyZoomBuilder(builder);
        }

        public final void start(JourneyTarget target) {
            animating = true;
            active = true;
            CameraCallback cameraCallback = new CameraCallback(this, target);
            builder.setCallback(cameraCallback);
            // The first move is posted on the main thread after 300 ms. The callback set just
            // above is meant to end the animating phase so non-deferrable and later moves apply.
            mainHandler.postDelayed(new TaskRunnable(12, this, target), 300L);
        }

        /**
         * Only clears the flags. A move already posted still reaches moveCamera, but the inactive
         * check makes it do nothing.
         */
        public final void reset() {
            active = false;
            animating = false;
        }
    }

    /**
     * Target of a camera request: either a journey or a location.
     */
    public static final class JourneyTarget {
        public Location location;
        public MatchingJourney journey;

        public JourneyTarget(Location location) {
            this.location = location;
        }

        public JourneyTarget(MatchingJourney journey) {
            this.journey = journey;
        }
    }

    // endregion

    public final MapViewModel viewModel;
    public final MapComponent mapComponent;
    public final CameraRequest overviewCamera;
    public final CameraRequest followCamera;
    public final CameraRequest crosshairCamera;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean follow3D;

    public MapFocusStateMachine(@NonNull MapViewModel viewModel, @NonNull MapComponent mapComponent) {
        this.viewModel = viewModel;
        this.mapComponent = mapComponent;
        Float overviewZoom = viewModel.getZoomLevelEvents().getValue();
        // With no zoom event yet, the overview starts at zoom 0 and is raised later by
        // showJourney.
        overviewCamera = new CameraRequest(overviewZoom != null ? overviewZoom : 0f, false, false, false, false);
        // The follow and crosshair cameras start at zoom 17 with a fixed zoom. Only the follow
        // camera uses 3D bearing and tilt, and only the crosshair camera is centered.
        followCamera = new CameraRequest(17f, true, true, false, true);
        crosshairCamera = new CameraRequest(17f, false, false, true, true);

        // The live map configuration might not be set yet.
        if (viewModel.getMapConfiguration().getValue() != null && viewModel.getMapConfiguration().getValue().getLiveMapConfiguration() != null) {
            follow3D = viewModel.getMapConfiguration().getValue().getLiveMapConfiguration().getFollowTrain3D();
        }
    }

    /**
     * Starts the overview camera on the given journey after raising the zoom to at least
     * {@code minZoom}. Without a journey, the crosshair camera is handled instead.
     */
    public final void showJourney(MatchingJourney matchingJourney, int minZoom) {
        synchronized (this) {
            // For example, a map at zoom 12 with minZoom 14 gives 14, and a map at zoom 15 keeps
            // 15.
            float zoom = Math.max(mapComponent.getZoomLevel(), minZoom);
            if (matchingJourney != null) {
                crosshairCamera.reset();
                // The stored zooms only ever rise, so a smaller minZoom never zooms the camera
                // out.
                crosshairCamera.zoom = Math.max(crosshairCamera.zoom, zoom);
                crosshairCamera.builder.setZoom(zoom);
                followCamera.reset();
                overviewCamera.zoom = Math.max(overviewCamera.zoom, zoom);
                overviewCamera.builder.setZoom(zoom);
                overviewCamera.start(new JourneyTarget(matchingJourney));
            } else {
                // Reached only when the journey is null, so the target passed is always null and
                // the crosshair camera is just reset.
                showTarget(matchingJourney != null ? new JourneyTarget(matchingJourney) : null);
            }
            LiveDataUpdates.updateValue(viewModel.getCrosshairEnabled(), Boolean.FALSE);
        }
    }

    /**
     * Starts the follow camera on the given journey. Without a journey, the crosshair camera is
     * handled instead.
     */
    public final void focusJourney(MatchingJourney matchingJourney) {
        synchronized (this) {
            if (matchingJourney != null) {
                mapComponent.setBlockingCameraInteraction(false);
                crosshairCamera.reset();
                overviewCamera.reset();
                followCamera.start(new JourneyTarget(matchingJourney));
            } else {
                showTarget(matchingJourney != null ? new JourneyTarget(matchingJourney) : null);
            }
            LiveDataUpdates.updateValue(viewModel.getCrosshairEnabled(), Boolean.FALSE);
        }
    }

    /**
     * Stops the overview and follow cameras and starts the crosshair camera on {@code target}
     * if the follow camera was active before.
     *
     * @param target target the map will move to, may be null
     */
    public final void showTarget(JourneyTarget target) {
        synchronized (this) {
            // Blocks camera interaction while the crosshair camera is in charge.
            mapComponent.setBlockingCameraInteraction(true);
            // Must be read before the reset below clears it, because the crosshair camera only
            // starts when the user was zoomed in on a train.
            boolean zoomedInOnTrain = followCamera.active;
            overviewCamera.reset();
            followCamera.reset();
            if (target != null && zoomedInOnTrain) {
                crosshairCamera.start(target);
            } else {
                crosshairCamera.reset();
            }
            // Enabled by default unless the configuration turns it off.
            LiveDataUpdates.updateValue(viewModel.getCrosshairEnabled(), MainConfig.instance.getBoolean("EXPANDING_MAP_WITH_CROSSHAIR", true));
        }
    }
}
