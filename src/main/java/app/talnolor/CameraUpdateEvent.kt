package app.talnolor

import android.content.Context

/**
 * A camera request whose move is known already.
 */
class CameraUpdateEvent(val update: CameraUpdate) : CameraEvent() {
    override suspend fun prepareCameraUpdate(context: Context): CameraUpdate = update
}
