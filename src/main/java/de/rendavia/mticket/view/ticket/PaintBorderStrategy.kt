/*
 * Outlines a view with a stroked rectangle, using a paint built once from a color string and a
 * width in dp. The size comes from onSizeChanged, which must run before draw.
 */
package de.rendavia.mticket.view.ticket

import android.graphics.Canvas
import android.graphics.Paint
import de.rendavia.mticket.common.GraphicUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.helper.EosViewUtils

class PaintBorderStrategy(color: String, widthInDp: Int) : TicketOverlay {
    private val paint = Paint()
    private val tag = "BorderStrategy"
    private var dimensions: Pair<Float, Float>? = null

    override fun onSizeChanged(w: Int, h: Int) {
        dimensions = Pair(w.toFloat(), h.toFloat())
    }

    override fun draw(canvas: Canvas) {
        // With no recorded size, nothing is drawn and only a warning is logged.
        dimensions?.let { (width, height) ->
            canvas.drawRect(0f, 0f, width, height, paint)
        } ?: LogCat.w(
            tag,
            "Set dimensions before calling draw Border. In View class use the method onSizeChanged()"
        )
    }

    init {
        paint.strokeWidth = EosViewUtils.dpToPx(widthInDp).toFloat()
        paint.color = GraphicUtils.parseColor(color)
        paint.style = Paint.Style.STROKE
    }
}
