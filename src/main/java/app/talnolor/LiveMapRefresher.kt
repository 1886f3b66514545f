package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Journey
import de.talnolor.map.viewmodel.MapViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the live map's trains for the area shown ([LiveMapLoader]) while the live map is on: at
 * once on [restart] and after each camera move, then again every 30 seconds (the loader's update
 * interval); [setPaused] stops it. The journeys found go to the view model's live map data.
 */
class LiveMapRefresher(val context: Context, val viewModel: MapViewModel) {
    private val loader = LiveMapLoader(context, viewModel)
    private var owner: LifecycleOwner? = null
    private var job: Job? = null
    private var paused = true

    fun observe(owner: LifecycleOwner) {
        this.owner = owner
        viewModel.cameraLive.observe(owner) { if (!paused) restart() }
        if (!paused) restart()
    }

    fun restart() {
        paused = false
        job?.cancel()
        val owner = owner ?: return
        job = owner.lifecycleScope.launch {
            while (isActive) {
                val journeys = withContext(Dispatchers.IO) { loader.loadLiveMap() }
                viewModel.setLiveMapJourneys(journeys.filterIsInstance<Journey>())
                delay(30000L)
            }
        }
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        if (paused) {
            job?.cancel()
            job = null
            loader.clearRequest(false)
        } else {
            restart()
        }
    }
}
