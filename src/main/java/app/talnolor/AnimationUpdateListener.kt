/*
 * Routes each ValueAnimator frame by kind: kind 0 forwards it to a view-level animator listener,
 * while any other kind takes a connection's entry off the MapViewModel's map and redraws its route
 * in a coroutine from the current animation state.
 */
package app.talnolor

import android.animation.ValueAnimator
import android.view.View
import androidx.core.view.ViewPropertyAnimatorUpdateListener
import androidx.lifecycle.viewModelScope
import de.talnolor.map.viewmodel.MapViewModel
import kotlinx.coroutines.launch

class AnimationUpdateListener(private val kind: Int, private val target: Any?, private val argument: Any?) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> (target as ViewPropertyAnimatorUpdateListener).onAnimationUpdate(argument as View)
            else -> {
                val mapViewModel = target as MapViewModel
                val connection = argument as Connection
                val update = AnimationUpdate(
                    animation
                )
                // Entries are matched by equality of their map data origin with the connection;
                // when nothing matches, this frame does nothing.
                val content = mapViewModel.mapDataObjects.value
                    .firstOrNull { it.mapData.origin == connection }
                if (content != null) {
                    mapViewModel.removeFromMap(content.mapData.origin)
                    mapViewModel.viewModelScope.launch {
                        updateRoute(mapViewModel, content, update)
                    }
                }
            }
        }
    }
}
