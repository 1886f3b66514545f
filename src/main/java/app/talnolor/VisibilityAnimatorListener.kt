package app.talnolor

import android.animation.Animator

import de.talnolor.utils.ViewUtils

/**
 * Makes the view visible when a show animation starts and hides it when a hide animation ends, so
 * the view can be seen while either animation runs.
 */
class VisibilityAnimatorListener(
    val visible: Boolean,
    val view: MapCameraController
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        if (!visible) {
            ViewUtils.setVisible(view.animatedView(), visible)
        }
    }

    /**
     * A cancelled hide animation never reaches onAnimationEnd, so the view is left visible.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        if (visible) {
            ViewUtils.setVisible(view.animatedView(), visible)
        }
    }
}
