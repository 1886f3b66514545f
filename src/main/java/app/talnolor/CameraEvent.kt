package app.talnolor

import android.content.Context

/**
 * A camera request to the map component (HaconMapComponent), turned into the camera move to make once the map
 * is ready.
 */
abstract class CameraEvent {
    abstract suspend fun prepareCameraUpdate(context: Context): CameraUpdate
}
