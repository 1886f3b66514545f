package app.talnolor

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import de.talnolor.map.viewmodel.MapViewModel

/**
 * Gestures on the expanding map: a downward fling below the request screen's container expands
 * the map, an upward one collapses it, through the animators registered with the view model.
 */
class MapExpandGestureListener(private val container: View, private val model: MapViewModel) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (Math.abs(velocityY) <= Math.abs(velocityX) || (e1 != null && e1.y < container.bottom + container.translationY)) {
            return false
        }
        val animators: List<ExpandCollapseAnimators> = model.expandAnimations.value ?: return false
        val set = AnimatorSet()
        set.playTogether(animators.map<ExpandCollapseAnimators, Animator> {
            if (velocityY > 0) it.expand.createAnimator() else it.collapse.createAnimator()
        })
        set.start()
        return true
    }
}
