package app.talnolor

import android.animation.Animator

/**
 * Creates the animator for one view taking part in the map input layout's expand, collapse, touch
 * or idle transition; a new animator on each call.
 */
interface AnimatorProvider {
    fun createAnimator(): Animator
}
