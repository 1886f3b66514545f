package app.talnolor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel

/**
 * Moves the request screen's container up out of the screen when the map expands; the map then
 * has no top padding.
 */
class ExpandAnimatorCreator(private val container: View, private val model: MapViewModel) : AnimatorProvider {
    override fun createAnimator(): Animator {
        val animator = ObjectAnimator.ofFloat(container, "translationY", container.translationY, -container.bottom.toFloat())
            .setDuration(container.resources.getInteger(R.integer.haf_duration_request_restore_exit).toLong())
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                model.setMapPaddingTop(0)
            }
        })
        return animator
    }
}
