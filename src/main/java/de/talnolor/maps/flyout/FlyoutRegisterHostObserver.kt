/*
 * Binds a Flyout to a host lifecycle: on start it provides the lifecycle owner and the screen's
 * child fragment manager, then either shows a provider queued while no owner was set or rebinds
 * the provider still on screen. On stop it removes both references, closes a visible provider and
 * cancels the flyout's delayed runnables, so show queues requests again until the next start.
 */
package de.talnolor.maps.flyout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import de.talnolor.map.screen.MapScreen
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import app.talnolor.ActionRunnable
import app.talnolor.NonDraggableFlyoutProvider

class FlyoutRegisterHostObserver(
    private val flyout: Flyout,
    private val screen: MapScreen
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        flyout.lifecycleOwner = owner
        flyout.fragmentManager = screen.childFragmentManager

        // A queued provider wins over rebinding the current one, because show replaces whatever is
        // visible.
        val pending = flyout.pendingProvider
        val current = flyout.currentProvider
        if (pending != null) {
            flyout.pendingProvider = null
            flyout.show(pending, flyout.pendingState ?: Flyout.FlyoutState.COLLAPSED, true)
        } else if (current != null && flyout.slidingPanel.panelState != SlidingUpPanelLayout.PanelState.HIDDEN) {
            current.flyout = flyout

            flyout.setMaxExpandHeightConstraint(current.getDefaultState())
            flyout.setDraggable(current !is NonDraggableFlyoutProvider)

            current.onResume(owner)
            flyout.updateHeader(current)
            flyout.updateContent(current)
            flyout.updateFooter(current)

            // This relies on the declaration order of FlyoutState: any state after CLOSED,
            // including DRAGGING, counts as open.
            if (flyout.getState() > Flyout.FlyoutState.CLOSED) {
                flyout.handler.postDelayed(ActionRunnable(flyout, 10), Flyout.HIDE_DELAY_MS)

                flyout.getActiveProvider()?.onDetached();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {
        flyout.fragmentManager = null
        flyout.lifecycleOwner = null

        // A visible provider is closed with the arguments false and true, while a hidden panel
        // sends no close.
        if (flyout.slidingPanel.panelState != SlidingUpPanelLayout.PanelState.HIDDEN) {
            flyout.currentProvider?.close(false, true)
        }

        flyout.handler.removeCallbacksAndMessages(null)
    }
}
