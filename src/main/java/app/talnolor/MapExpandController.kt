/*
 * Builds an ExpandingMapScreen and wires its MapViewModel to one container view so the map can
 * expand and collapse with it. createMapScreen is the entry point. It creates the screen and view
 * model, then adds an expand/collapse animator pair and installs a fresh gesture detector and
 * layout-change listener, all bound to the same container. totalTaggedHeight sums the heights of
 * the children tagged as transition parts.
 */
package app.talnolor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.map.R
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.ExtendedGestureDetector
import de.talnolor.utils.ViewUtils

class MapExpandController(host: TalnolorDialogFragment, container: View, activity: FragmentActivity) {
    @JvmField val host: TalnolorDialogFragment
    @JvmField val container: View
    @JvmField val activity: ComponentActivity
    lateinit var mapViewModel: MapViewModel
    /**
     * Kept so that a later attachLayoutListener call can remove the previous listener first,
     * leaving at most one of this controller's listeners on the container.
     */
    @JvmField var layoutListener: LayoutChangeListener? = null
    @JvmField var enabled = true

    init {
        this.host = host
        this.container = container
        this.activity = activity
    }

    fun registerTransitionPart(model: MapViewModel) {
        val open = ExpandAnimatorCreator(container, model)
        val close = CollapseAnimatorCreator(container, model)
        val animators: MutableLiveData<List<ExpandCollapseAnimators>> = model.expandAnimations
        // Mutates the list already held by the LiveData when there is one, so each call appends
        // one more pair rather than replacing earlier pairs. The list is then pushed back through
        // updateValue.
        val value: MutableList<ExpandCollapseAnimators> =
                (animators.value as MutableList<ExpandCollapseAnimators>?) ?: ArrayList()
        value.add(ExpandCollapseAnimators(open, close))
        updateValue(animators, value)
    }

    fun attachGestureDetector(model: MapViewModel) {
        val listener = MapExpandGestureListener(container, model)
        model.gestureDetector.value = null
        updateValue(model.gestureDetector,
                ExtendedGestureDetector(container.getContext(), listener))
    }

    fun attachLayoutListener(model: MapViewModel) {
        val oldListener = layoutListener
        if (oldListener != null) {
            container.removeOnLayoutChangeListener(oldListener)
        }
        val newListener = LayoutChangeListener(this, model)
        layoutListener = newListener
        container.addOnLayoutChangeListener(newListener)
    }

    fun createMapScreen(configurationKey: String): Pair<MapScreen, MapViewModel> {
        val screen = ExpandingMapScreen()
        val args: Bundle = MapScreen.Factory.createArguments(30, configurationKey, null)
        args.putBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", true)
        screen.setArguments(args)
        // mapViewModel must be assigned here, before the attach and register calls below that
        // receive it.
        mapViewModel = MapViewModel.forScreen(activity, screen)
        registerTransitionPart(mapViewModel)
        attachGestureDetector(mapViewModel)
        screen.disableTrm()
        screen.bindToScope(host)
        attachLayoutListener(mapViewModel)
        return Pair(screen, mapViewModel)
    }

    companion object {
        @JvmStatic
        fun totalTaggedHeight(view: View): Int {
            var h = 0
            // Only a ViewGroup is searched for tagged children, so any other view gives 0. For
            // example, two tagged children 40 and 60 pixels tall give 100.
            val views: List<View> = if (view is ViewGroup) ViewUtils.childsTaggedWith(view, R.id.tag_expanding_map_trans_part) else ArrayList()
            for (subview in views) {
                h += subview.getHeight()
            }
            return h
        }
    }
}
