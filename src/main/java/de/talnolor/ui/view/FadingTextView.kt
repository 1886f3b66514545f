/*
 * Draws an overlay drawable over the bottom band of the text view whenever the laid-out text is
 * taller than the view. The overlay comes from styled attribute index 1, or else a top-to-bottom
 * gradient between the colours at indexes 3 and 0. The view is set as the drawable's callback, and
 * the drawable's state follows the view's drawable state.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.android.R

/**
 * A text view that can fade out long text at the bottom.
 *
 */
class FadingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private lateinit var overlayDrawable: Drawable
    private var fadeHeight = 0

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.FadingTextView, 0, 0)
        overlayDrawable = when {
            // The non-null assertion throws if the attribute is present but resolves to no
            // drawable.
            typedArray.hasValue(1) ->
                typedArray.getDrawable(1)!!

            else -> {
                val startColor = typedArray.getColor(3, 0)
                val endColor = typedArray.getColor(0, 0)

                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(startColor, endColor)
                )
            }
        }

        unscheduleDrawable(overlayDrawable)

        overlayDrawable.callback = this
        if (overlayDrawable.isStateful) {
            overlayDrawable.state = drawableState
        }

        fadeHeight = typedArray.getDimensionPixelSize(2, 0)
        typedArray.recycle()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val drawable = overlayDrawable
        if (drawable.isStateful && drawable.setState(drawableState)) {
            invalidate()
        }
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        overlayDrawable.jumpToCurrentState()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: text laid out 300 px high in a 200 px view is cut off, so the overlay is drawn.
        if (layout.height > height) {
            overlayDrawable.draw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The band covers the bottom fadeHeight pixels. With the default of 0 the bounds are empty
        // and nothing shows.
        overlayDrawable.setBounds(0, height - fadeHeight, width, height)
    }
}
