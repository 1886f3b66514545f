package app.talnolor

import android.content.Context
import de.talnolor.data.GeoPoint

/**
 * A point to be looked up (reverse lookup): its kind (98 for the device's current position, else
 * the kind of the location that asked), the point and the accuracy of the fix in metres, if known.
 */
open class GeoPointEntry(
    @JvmField val kind: Int,
    @JvmField val context: Context,
    @JvmField val point: GeoPoint,
    @JvmField val accuracy: Int?
) {
    /** The server id that a looked-up current position keeps; none unless a caller sets one. */
    @JvmField
    var extraId: String? = null
}
