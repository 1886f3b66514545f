package app.talnolor

import android.content.Context
import de.talnolor.data.Location
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Searches the locations around a position ([LocationSearchParams] by position) at the journey-planning
 * server through [LocationRequestTask] and tells every added [NearbyLocationsCallback]. A removed
 * listener hears nothing more, also not the cancel.
 */
class NearbyLocationsTask(context: Context, request: LocationSearchParams) {

    private val listeners = CopyOnWriteArrayList<NearbyLocationsCallback>()

    private val task = LocationRequestTask(context, request).apply {
        setListener(object : SearchResultListener {
            override fun onLocationsFound(list: List<Location>?) {
                listeners.forEach { it.onLocations(list.orEmpty()) }
            }

            override fun onError(error: LoadError) {
                listeners.forEach { it.onError(error) }
            }

            override fun onCancel() {
                listeners.forEach { it.onCancel() }
            }

            override fun onFinished() {
            }
        })
    }

    fun addListener(listener: NearbyLocationsCallback?) {
        if (listener != null) listeners.add(listener)
    }

    fun removeListener(listener: NearbyLocationsCallback?) {
        listeners.remove(listener)
    }

    fun start() {
        listeners.forEach { it.onStart() }
        task.start()
    }

    fun cancel() {
        task.cancel()
    }
}
