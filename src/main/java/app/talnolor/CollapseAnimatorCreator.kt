package app.talnolor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel

/**
 * Brings the request screen's container back when the map collapses, and the map's top padding
 * back to the part of the container that covers it.
 */
class CollapseAnimatorCreator(private val container: View, private val model: MapViewModel) : AnimatorProvider {
    override fun createAnimator(): Animator {
        val animator = ObjectAnimator.ofFloat(container, "translationY", container.translationY, 0.0f)
            .setDuration(container.resources.getInteger(R.integer.haf_duration_request_restore_enter).toLong())
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                model.setMapPaddingTop(container.height - MapExpandController.totalTaggedHeight(container))
            }
        })
        return animator
    }
}
