/*
 * Draws one dot per page of the attached pager's adapter, each in a cell four radii wide, with the
 * row centred in the view; the dot of the current position is filled and the others are outlined.
 * setViewPager moves the page listener from the old pager to the new one and reads its current
 * item, and onPageSelected keeps that position up to date afterwards. Measuring and drawing both
 * read the page count through the pager, so no pager or no adapter gives zero dots.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots, one per page of a view pager; the dot of the current page is filled.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), ViewPager.OnPageChangeListener {

    private var pager: ViewPager? = null
    private var current = 0
    private val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = radius / 3
    }

    init {
        val value = TypedValue()
        // When the theme has no accent colour, an opaque grey is used for both paints.
        val color = if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) value.data else 0xff808080.toInt()
        fill.color = color
        stroke.color = color
    }

    /** Follows the pages of the pager; null stops following. */
    fun setViewPager(viewPager: ViewPager?) {
        // The old pager is detached first, so its page changes can no longer move the highlighted
        // dot.
        pager?.removeOnPageChangeListener(this)
        pager = viewPager
        viewPager?.addOnPageChangeListener(this)
        current = viewPager?.currentItem ?: 0
        invalidate()
    }

    private fun count(): Int = pager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Five pages at a 4dp radius ask for 80dp plus padding, before resolveSize applies the
        // parent's limit.
        val width = (count() * 4 * radius + paddingLeft + paddingRight).toInt()
        val height = (2 * radius + stroke.strokeWidth + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val n = count()
        if (n == 0) return
        val step = 4 * radius
        // For a 100px width and three pages with a 16px step, startX = (100 - 48) / 2 + 8 = 34,
        // giving dots at 34, 50 and 66.
        val startX = (width - n * step) / 2 + step / 2
        val y = height / 2f
        for (i in 0 until n) {
            canvas.drawCircle(startX + i * step, y, radius, if (i == current) fill else stroke)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
