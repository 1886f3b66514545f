package app.talnolor

import android.animation.ValueAnimator
import android.view.View
import de.talnolor.ui.view.ExpandableHeaderView

/**
 * ValueAnimator listener whose action depends on [mode]:
 * 0 -> the view needs to be an ExpandableHeaderView, which gets updated
 * any other mode -> the animated value is set as the alpha of the view
 */
class HeaderTranslationListener(private val mode: Int, private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Mode 0 throws ClassCastException if the view is not an ExpandableHeaderView and ignores
        // the animated value; other modes need a Float animated value.
        when (mode) {
            0 -> (view as ExpandableHeaderView).updateCoordinator()
            else -> view.alpha = animation.animatedValue as Float
        }
    }
}
