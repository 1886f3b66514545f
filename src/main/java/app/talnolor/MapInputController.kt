/*
 * Handles touches on a map area and drives registered animations and listeners from them. A touch
 * down to the right of the left margin keeps a copy of the event, plays the touchItems animators
 * once per gesture and tells drag listeners the gesture started. An up or cancel reports the
 * distance moved since that down and resets the state. animateExpand and animateCollapse play the
 * expandItems or collapseItems animators together, and setMode forwards the mode to state
 * listeners. viewModel must be assigned before the first handled touch down.
 */
package app.talnolor

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel

class MapInputController(context: Context?) : View.OnTouchListener {
    interface StateListener {
        fun onStateChanged(mode: Int)
    }

    interface DragListener {
        fun onDrag(deltaX: Float, deltaY: Float, mode: Int)
    }

    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException, which
     * onTouch does on a handled down.
     */
    lateinit var viewModel: MapViewModel

    @JvmField
    var downEvent: MotionEvent? = null

    @JvmField
    var currentAnimator: AnimatorSet? = null
    @JvmField
    var touchAnimator: AnimatorSet? = null

    @JvmField
    var mode = CONODE_MAP_MODE_LOCATION
    /**
     * Flips to MOTION_TOUCH_START on down and back to MOTION_TOUCH_END on up or cancel, so start
     * and end are each reported once per gesture.
     */
    @JvmField
    var touchState = MOTION_TOUCH_END
    @JvmField
    var touchStarted = false

    @JvmField
    val stateListeners = HashSet<StateListener>()
    @JvmField
    val dragListeners = HashSet<DragListener>()
    @JvmField
    val collapseItems = HashSet<AnimatorProvider>()
    @JvmField
    val expandItems = HashSet<AnimatorProvider>()
    @JvmField
    val touchItems = HashSet<AnimatorProvider>()
    @JvmField
    val idleItems = HashSet<AnimatorProvider>()
    @JvmField
    val maximizeMarginLeft =
        context!!.resources.getDimensionPixelSize(R.dimen.haf_request_map_maximize_margin_left)

    fun setMode(mode: Int) {
        this.mode = mode
        for (stateListener in stateListeners) {
            stateListener.onStateChanged(this.mode)
        }
    }

    fun animateExpand(animate: Boolean) {
        currentAnimator?.end()
        val set = AnimatorSet()
        currentAnimator = set

        val expandAnimators = HashSet<Animator>(expandItems.size)
        for (expandItem in expandItems) {
            expandAnimators.add(expandItem.createAnimator())
        }
        set.playTogether(expandAnimators)
        set.interpolator =
            createInterpolator(true)
        if (!animate) {
            // A 1 ms duration makes the change look instant while still ending on the animators'
            // final values.
            set.duration = 1
        }
        set.start()
    }

    fun animateCollapse(animate: Boolean) {
        currentAnimator?.end()
        val set = AnimatorSet()
        currentAnimator = set

        val collapseAnimators =
            HashSet<Animator>(collapseItems.size)
        for (collapseItem in collapseItems) {
            collapseAnimators.add(collapseItem.createAnimator())
        }
        set.playTogether(collapseAnimators)
        set.interpolator =
            createInterpolator(false)
        if (!animate) {
            set.duration = 1
        }
        set.start()
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Touches that start inside the left margin are not handled here.
        if (event.action == MotionEvent.ACTION_DOWN && (event.x < maximizeMarginLeft)) return false
        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                if (mode == CONODE_MAP_MODE_LOCATION) {
                    viewModel.setMobilityFlag(true)
                }
                if(FeatureFlags.instance.isEnabled("EXPANDING_MAP_WITH_CROSSHAIR", true)) {
                    viewModel.select(null)
                    viewModel.clearSelection()
                }

                // A second down without an up in between leaves the running touch animation alone
                // and sends no second start.
                if (touchState != MOTION_TOUCH_START) {
                    touchStarted = true

                    touchAnimator?.end()
                    val set = AnimatorSet()
                    touchAnimator = set
                    val expandAnimators =
                        HashSet<Animator>(touchItems.size)
                    for (touchItem in touchItems) {
                        expandAnimators.add(touchItem.createAnimator())
                    }
                    set.playTogether(expandAnimators)
                    set.interpolator =
                        createInterpolator(false)
                    set.start()
                    for (dragListener in dragListeners) {
                        dragListener.onDrag(0f, 0f, MOTION_TOUCH_START)
                    }
                }
                // The framework may reuse the passed event, so a separate copy is kept and the
                // previous copy recycled.
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
                touchState = MOTION_TOUCH_START
                return true
            }
            MotionEvent.ACTION_MOVE -> {
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (touchState != MOTION_TOUCH_END) {
                    val orgEvent = downEvent
                    // Example: down at x 100 and up at x 160 give distanceX 60; with no stored
                    // down the distance is 0.
                    val distanceX = if (orgEvent != null) event.x - orgEvent.x else 0f
                    val distanceY = if (orgEvent != null) event.y - orgEvent.y else 0f

                    for (dragListener in dragListeners) {
                        dragListener.onDrag(distanceX, distanceY, MOTION_TOUCH_END)
                    }
                }
                downEvent?.recycle()
                downEvent = null
                touchState = MOTION_TOUCH_END
                return true
            }
            else -> return false
        }
        // Reached only for ACTION_MOVE, which this listener leaves unhandled.
        return false
    }

    companion object {
        const val CONODE_MAP_MODE_LOCATION = 1
        const val MOTION_TOUCH_END = 2
        const val MOTION_TOUCH_START = 1

        /**
         * true gives LinearOutSlowInInterpolator, used by animateExpand; false gives
         * FastOutSlowInInterpolator, used for the collapse and touch animations.
         */
        @JvmStatic
        fun createInterpolator(startsLogical: Boolean): TimeInterpolator {
            return if (startsLogical) LinearOutSlowInInterpolator() else FastOutSlowInInterpolator()
        }
    }
}
