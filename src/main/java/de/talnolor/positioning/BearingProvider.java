/*
 * Turns accelerometer and magnetometer readings into a compass azimuth and pushes it to registered
 * BearingChangeListeners. Each listener can have an optional target point and a minimum interval
 * between notifications. The class also acts as a location listener, so the most recent fix can be
 * used to compute, per listener, the bearing to its target relative to the device heading. Sensors
 * are registered lazily when a listener is added and unregistered when the last one is removed;
 * registerListener also issues a location request on every call. Magnetometer accuracy is tracked
 * separately and passed on to CompassAccuracyListeners.
 */
package de.talnolor.positioning;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.positioning.request.RequestConstraint;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public class BearingProvider implements ILocationServiceListener {
    public static BearingProvider instance;
    public final ArrayList<CompassAccuracyListener> accuracyListeners = new ArrayList<>();
    public final CompassSensorListener compassListener;
    /**
     * Keyed by identity, so two listeners that are equal() still get separate entries; registering
     * the same object again replaces its entry and resets its throttle.
     */
    public final IdentityHashMap<BearingChangeListener, ListenerEntry> listeners = new IdentityHashMap<>();
    public final LocationService locationService;
    public int accuracy;
    /**
     * Latest fix from the location service; it stays null until the first fix, and error or
     * timeout callbacks leave it unchanged.
     */
    public GeoPoint lastPoint;

    public static final class ListenerEntry {
        public final BearingChangeListener listener;
        public long lastNotifyTime;
        public long maxFrequencyMs;
        public final GeoPoint target;

        public ListenerEntry(BearingChangeListener listener, GeoPoint target, long maxFrequencyMs) {
            this.maxFrequencyMs = 0;
            this.listener = listener;
            this.target = target;
            // Non-positive intervals leave maxFrequencyMs at 0, which means every bearing change
            // is delivered.
            if (maxFrequencyMs > 0) {
                this.maxFrequencyMs = maxFrequencyMs;
            }
        }
    }

    public final class CompassSensorListener implements SensorEventListener {
        @Nullable
        public final Sensor accelerometer;
        public float[] gravity;
        public float[] geomagnetic;
        public float lastBearing;
        @Nullable
        public final Sensor magnetometer;
        public boolean registered = false;
        public final SensorManager sensorManager;

        public CompassSensorListener(Context context) {
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            this.accelerometer = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
            this.magnetometer = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) : null;
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                this.gravity = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                this.geomagnetic = event.values;
                // Only magnetometer events update the accuracy that is later reported to accuracy
                // listeners.
                BearingProvider.this.accuracy = event.accuracy;
            }
            // No bearing is computed until both sensors have delivered at least one reading, and
            // getRotationMatrix returning false also skips the update.
            if (this.gravity != null && this.geomagnetic != null) {
                float[] rotationMatrix = new float[9];
                if (SensorManager.getRotationMatrix(rotationMatrix, new float[9], this.gravity, this.geomagnetic)) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(rotationMatrix, orientation);
                    float azimuthInDegrees = (float) Math.toDegrees((double) orientation[0]);
                    // Shifts the azimuth into (0, 360]: e.g. -90 becomes 270, and exactly 0
                    // becomes 360.
                    while (azimuthInDegrees <= 0.0f) {
                        azimuthInDegrees += 360.0f;
                    }
                    // Changes of 0.5 degrees or less are ignored. Because lastBearing only moves
                    // when a notification is sent, a slow drift of 0.2 degrees per event still
                    // triggers one once the total passes 0.5.
                    if (((double) Math.abs(this.lastBearing - azimuthInDegrees)) > 0.5d) {
                        BearingProvider.this.notifyBearingListeners(azimuthInDegrees);
                        this.lastBearing = azimuthInDegrees;
                    }
                }
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                Iterator it = BearingProvider.this.accuracyListeners.iterator();
                while (it.hasNext()) {
                    ((CompassAccuracyListener) it.next()).onCompassAccuracyChanged(accuracy);
                }
            }
        }
    }

    public interface BearingChangeListener {
        void onBearingChanged(float bearing, float bearingToTarget);
    }

    public interface CompassAccuracyListener {
        void onCompassAccuracyChanged(int accuracy);
    }

    public BearingProvider(@NonNull Context context) {
        this.locationService = LocationServiceFactory.getLocationService(context);
        this.compassListener = new CompassSensorListener(context);
    }

    /**
     * Lazily created singleton bound to the application context, so holding it does not keep an
     * Activity alive.
     */
    public static BearingProvider getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new BearingProvider(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onError(ILocationServiceListener.ErrorType errorType) {
    }

    @Override
    public void onLocationFound(GeoPositioning geoPositioning) {
        if (geoPositioning != null) {
            this.lastPoint = geoPositioning.getPoint();
        }
    }

    @Override
    public void onTimeout() {
    }

    public void addAccuracyListener(@NonNull CompassAccuracyListener listener) {
        this.accuracyListeners.add(listener);
        // The new listener immediately receives the current accuracy, which is 0 before any
        // magnetometer event.
        listener.onCompassAccuracyChanged(this.accuracy);
    }

    @MainThread
    public void deregisterListener(BearingChangeListener listener) {
        this.listeners.remove(listener);
        // Sensors stay registered while any listener remains.
        if (this.listeners.size() == 0 && this.compassListener.registered) {
            this.compassListener.sensorManager.unregisterListener(this.compassListener);
            this.compassListener.registered = false;
        }
    }

    @MainThread
    public boolean registerListener(@NonNull BearingChangeListener listener, @Nullable GeoPoint target, long intervalMs) {
        // Every call issues a new location request with this provider as the listener, so
        // lastPoint is refreshed even when the compass is already running.
        LocationServiceRequest req = new LocationServiceRequest(this);
        req.addConstraint(RequestConstraint.DEFAULT);
        this.locationService.requestLocation(req);
        this.listeners.put(listener, new ListenerEntry(listener, target, intervalMs));
        if (!this.compassListener.registered) {
            // The result is true only when both sensors exist and both registrations succeed; the
            // chain stops at the first failure.
            this.compassListener.registered = this.compassListener.accelerometer != null && this.compassListener.magnetometer != null && this.compassListener.sensorManager.registerListener(this.compassListener, this.compassListener.accelerometer, 2) && this.compassListener.sensorManager.registerListener(this.compassListener, this.compassListener.magnetometer, 2);
            if (!this.compassListener.registered) {
                // Undoes a partial registration, e.g. the accelerometer accepted but the
                // magnetometer refused.
                this.compassListener.sensorManager.unregisterListener(this.compassListener);
            }
        }
        // The listener stays in the map even when this returns false; it simply gets no bearings
        // until the sensors are registered.
        return this.compassListener.registered;
    }

    private void notifyBearingListeners(float bearing) {
        long now = System.currentTimeMillis();
        for (Map.Entry<BearingChangeListener, ListenerEntry> entry : this.listeners.entrySet()) {
            ListenerEntry e = entry.getValue();
            float bearingToTarget = Float.NaN;
            if (!(this.lastPoint == null || e.target == null)) {
                // This is GeoUtils.bearing from the last fix to the target minus the azimuth, not
                // normalised: e.g. 30 and an azimuth of 350 gives -320. It stays NaN when there is
                // no fix yet or no target.
                bearingToTarget = ((float) GeoUtils.bearing(this.lastPoint, e.target)) - bearing;
            }
            BearingChangeListener listener = e.listener;
            // Throttled entries fire only once now exceeds lastNotifyTime plus the interval. For
            // example, with 500 ms and a last call at 1000, the next comes at 1501 or later. The
            // first call always passes, since lastNotifyTime starts at 0.
            if (e.maxFrequencyMs > 0 && now > e.lastNotifyTime + e.maxFrequencyMs) {
                e.lastNotifyTime = now;
                listener.onBearingChanged(bearing, bearingToTarget);
            } else if (e.maxFrequencyMs == 0) {
                listener.onBearingChanged(bearing, bearingToTarget);
            }
        }
    }

    public void removeAccuracyListener(@NonNull CompassAccuracyListener listener) {
        this.accuracyListeners.remove(listener);
    }
}
