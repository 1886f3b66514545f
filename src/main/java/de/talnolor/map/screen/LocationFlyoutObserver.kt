/*
 * Runs a callback once, on the first ON_RESUME event, then removes itself from the flyout's
 * lifecycle registry so it never fires again.
 */
package de.talnolor.map.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import de.talnolor.maps.flyout.FlyoutProvider

internal class LocationFlyoutObserver(private val callback: () -> Unit, private val flyout: FlyoutProvider) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            callback.invoke()
            flyout.lifecycleRegistry.removeObserver(this)
        }
    }
}
