package de.talnolor.maps

import android.graphics.Bitmap
import android.graphics.PointF
import de.talnolor.data.MatchingJourney

/**
 * A marker for a vehicle on the live map: the journey, its icon (and arrow icon for the heading).
 */
class NearbyJourneyParams @JvmOverloads constructor(
    val journey: MatchingJourney,
    val bitmap: Bitmap? = null,
    val resource: Int = 0,
    val bitmapArrow: Bitmap? = null,
    val resourceArrow: Int = 0,
    val zIndex: Int = 0,
    val clickable: Boolean = true,
    val anchor: PointF = PointF(0.5f, 0.5f),
)
