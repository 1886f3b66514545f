package app.talnolor

import android.graphics.Bitmap
import android.graphics.PointF

/**
 * Represents a bitmap image and its anchor point.
 */
class BitmapAnchor(
    @JvmField val bitmap: Bitmap,
    @JvmField val anchor: PointF
)
