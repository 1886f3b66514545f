/*
 * Watches the map's visible rectangle and zoom as one signal, waits until neither has changed for
 * 500 ms, and then cancels the owner's pending live-journey job if a request is set.
 * GeoRectZoomLambda only merges the two sources into a Unit signal, and LiveJourneysCollector acts
 * on each debounced signal.
 */
package app.talnolor

import androidx.lifecycle.asFlow
import de.talnolor.data.GeoRect
import de.talnolor.utils.livedata.multiMapLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce

class LiveJourneysRegisterSuspendLambda(val owner: FetchLiveJourneysTask) : suspend (CoroutineScope) -> Unit {
    class LiveJourneysCollector(val owner: FetchLiveJourneysTask) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // Nothing is cancelled unless both a job and a request exist.
            owner.requestHolder.job?.takeIf { owner.requestHolder.request != null }?.cancel(null)
        }
    }

    object GeoRectZoomLambda : Function2<GeoRect?, Float?, Unit> {
        // only signals that one of the two sources changed
        override fun invoke(r: GeoRect?, f: Float?) {
        }
    }

    @OptIn(FlowPreview::class)
    override suspend fun invoke(scope: CoroutineScope) {
        val mapViewModel = owner.mapViewModel
        multiMapLiveData(
            mapViewModel.visibleRect,
            mapViewModel.zoom,
            GeoRectZoomLambda
        )
            .asFlow()
            .debounce(500)
            .collect(LiveJourneysCollector(owner))
    }
}
