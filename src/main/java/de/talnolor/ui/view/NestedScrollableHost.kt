package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_VERTICAL
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {
    private var touchSlop = 0
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canScrollInDirection(direction: Float, orientation: Int): Boolean {
        // A finger moving by a positive delta scrolls content toward the start, so the sign is
        // inverted before asking the child.
        val intDirection = -sign(direction).toInt()
        return when (orientation) {
            // Only the first child is consulted; with no child the host reports that nothing can
            // scroll.
            ORIENTATION_HORIZONTAL -> getChildAt(0)?.canScrollHorizontally(intDirection) ?: false
            ORIENTATION_VERTICAL -> getChildAt(0)?.canScrollVertically(intDirection) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        var parent: View? = this.parent as? View
        // Walks up until the nearest ViewPager2 ancestor; without one, no event handling is
        // changed.
        while (parent != null && parent !is ViewPager2) {
            parent = parent.parent as? View
        }
        val pager = parent as? ViewPager2
        if (pager != null) {
            val orientation = pager.orientation
            // Early return if child can't scroll in same direction as parent
            if (!canScrollInDirection(-1f, orientation) &&
                !canScrollInDirection(1f, orientation)
            ) {
                // A child that cannot scroll either way along the pager's axis leaves every
                // gesture to the pager.
                return super.onInterceptTouchEvent(e)
            }
            if (e.action == MotionEvent.ACTION_DOWN) {
                lastTouchX = e.x
                lastTouchY = e.y
                // Make sure parent and ancestors don't steal gesture events
                // Used to give child view a chance to respond
                this.parent.requestDisallowInterceptTouchEvent(true)
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                // X and Y distance moved from most recently registered down event
                val dx = e.x - lastTouchX
                val dy = e.y - lastTouchY
                // Movement along the pager's axis counts half, so a 20px horizontal and 15px
                // vertical drag in a horizontal pager compares 10 against 15 and reads as
                // vertical.
                val scaledDx = dx.absoluteValue * if (orientation == ORIENTATION_HORIZONTAL) .5f else 1f
                val scaledDy = dy.absoluteValue * if (orientation == ORIENTATION_VERTICAL) .5f else 1f
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // Gesture is perpendicular, allow all parents to intercept
                    if ((orientation == ORIENTATION_HORIZONTAL) == (scaledDy > scaledDx)) {
                        this.parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canScrollInDirection(if (orientation == ORIENTATION_HORIZONTAL) dx else dy, orientation)) {
                            // Child can scroll, disallow all parents to intercept
                            this.parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            this.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
