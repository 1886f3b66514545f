/*
 * A LinearLayout drawer panel that paints a styled drawable over its inset edges and, on Android Q
 * and later, can push a tagged child down when the drawer overlaps the display cutout. The
 * constructor reads the drawable and an optional threshold, then hands window insets to
 * InsetsListener. draw() paints four strips using the insets rect, which is read here but never
 * written in this class. Each requestLayout() call may add top padding to the first tagged child
 * whose top padding is still zero, before layout goes on as usual.
 */
package de.talnolor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout

import de.talnolor.android.R
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ViewUtils

import app.talnolor.CutoutUtils
import app.talnolor.InsetsListener

class SkippingOffsetLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0, R.style.HaCon_NavigationView) {

    internal val insets: Rect = Rect()
    private val bounds: Rect = Rect()
    /**
     * Attribute index 0 of the styleable; when it is absent, draw() paints no strips.
     */
    private var background: Drawable?
    internal val insetBackground: Drawable? get() = background
    /**
     * Attribute index 1; a missing or negative value becomes null, which turns off the cutout
     * adjustment in requestLayout().
     */
    private val threshold: Float?

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SkippingOffsetLinearLayout, 0, 0
        )
        background = typedArray.getDrawable(0)
        val t = typedArray.getFloat(1, -1f)
        threshold = if (t >= 0f) t else null
        typedArray.recycle()
        setWillNotDraw(true)

        ViewCompat.setOnApplyWindowInsetsListener(this, InsetsListener(this))
    }

    private fun drawInset(drawable: Drawable, canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        // Indexed assignment calls Rect.set(left, top, right, bottom); the one bounds rect is
        // reused for every strip.
        bounds[left, top, right] = bottom
        drawable.bounds = bounds
        drawable.draw(canvas)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val background = background
        if (background != null) {
            val width = width
            val height = height
            val saveCount = canvas.save()
            // Shifting by the scroll offset keeps the strips fixed to the visible area while the
            // content scrolls.
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            // top inset
            drawInset(background, canvas, 0, 0, width, insets.top)
            // bottom inset
            val bottomInset = height - insets.bottom
            // The bottom strip spans the full width, like the top one; the side strips fill only
            // the height between the two. Example: width 300, height 1000, top inset 50, bottom
            // inset 40 gives a top strip of 0..50, a bottom strip of 960..1000 and side strips of
            // 50..960.
            drawInset(background, canvas, 0, bottomInset, width, height)
            // left inset
            drawInset(background, canvas, 0, insets.top, insets.left, bottomInset)
            // right inset
            drawInset(background, canvas, width - insets.right, insets.top, width, bottomInset)
            canvas.restoreToCount(saveCount)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setting the callback lets the drawable ask this view to redraw while attached; it is
        // cleared on detach.
        background?.callback = this
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        background?.callback = null
    }

    override fun requestLayout() {
        val threshold = threshold
        if (threshold != null) {
            val cutout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                display?.cutout?.run { CutoutUtils.getBoundingRectTop(this) }
            } else {
                null
            }
            if (cutout != null) {
                // Only a child with zero top padding qualifies, so once padding has been added
                // that child is skipped on later calls.
                val offset = ViewUtils.findViewsByTag(this, "haf_padding_top_inset")
                    .firstOrNull { view -> view.getPaddingTop() == 0 }

                if (offset != null) {
                    val tmp = intArrayOf(0, 0)
                    this.getLocationOnScreen(tmp)
                    val lp = layoutParams as? DrawerLayout.LayoutParams
                    val gravity = lp?.gravity ?: Gravity.START
                    val isLeft = GravityCompat.getAbsoluteGravity(
                        gravity,
                        layoutDirection
                    ) == Gravity.LEFT
                    // The drawer's screen rect is shifted by its own left edge when it sits on the
                    // left, or by its right edge otherwise, before the cutout check.
                    val rect =
                        Rect(tmp[0], tmp[1], tmp[0] + this.width, tmp[1] + this.height)
                    if (isLeft) {
                        rect.offset(-this.left, 0)
                    } else {
                        rect.offset(this.right, 0)
                    }

                    // only when the drawer overlaps the display cutout
                    if (GraphicUtils.intersects(cutout, rect)) {
                        tmp[0] = 0
                        tmp[1] = 0
                        offset.getLocationInWindow(tmp)
                        // delta is how far the child's top lies above the top inset. Example: top
                        // inset 80, child at y 20 and 100 high gives delta 60 and ratio 0.6; with
                        // threshold 0.5 the added padding is 60 - 50 = 10.
                        val delta = insets.top - tmp[1]
                        if (delta > 0 && delta / offset.getHeight()
                                .toFloat() >= threshold
                        ) {
                            // threshold exceeded, so offset the layout beyond the initial value
                            val offsetDelta = (offset.getHeight() * threshold).toInt()
                            offset.setPadding(
                                offset.paddingLeft,
                                delta - offsetDelta,
                                offset.paddingRight,
                                offset.paddingBottom
                            )
                            // a fixed height grows by the added padding
                            if (offset.layoutParams.height >= 0) offset.layoutParams.height +=
                                delta - offsetDelta
                        }
                    }
                }
            }
        }
        super.requestLayout()
    }

    companion object {
        private const val DEFAULT_OFFSET = 0
    }
}
