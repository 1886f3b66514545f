/*
 * Suspends to clear a map screen's drawn content: every geometry layer first, then its map content
 * controller.
 */
package app.talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast

import de.talnolor.map.screen.MapScreen

class MapReadyJob(
    val lifecycle: Lifecycle,
    val screen: MapScreen,
) {
    suspend fun run() {
        // DESTROYED is the lowest lifecycle state, so no higher state is awaited.
        lifecycle.whenStateAtLeast(Lifecycle.State.DESTROYED) {
            screen.geometryLayers.forEach {
                it.clear()
            }
            screen.getMapContentController().clear()
        }
    }
}
