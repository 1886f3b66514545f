/*
 * A text view that draws a TicketOverlay on top of its text and passes each size change on, so the
 * overlay knows its bounds.
 */
package de.rendavia.mticket.view.ticket

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import androidx.appcompat.widget.AppCompatTextView

@SuppressLint("ViewConstructor")
class BorderedTextView(
    context: Context,
    private val borderStrategy: TicketOverlay
) : AppCompatTextView(context) {
    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Shifting by the scroll position keeps the overlay on the visible area instead of moving
        // with scrolled text.
        canvas?.translate(scrollX.toFloat(), scrollY.toFloat())
        canvas?.let {
            borderStrategy.draw(it)
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        borderStrategy.onSizeChanged(w, h)
    }
}
