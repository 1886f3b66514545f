package de.talnolor.utils

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import app.talnolor.LocationSearchConfig
import app.talnolor.LocationSearchFragment
import app.talnolor.LocationSearchUtils
import app.talnolor.MapSelectionCallbacks
import app.talnolor.ValueProvider
import app.talnolor.ViewNavigation
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location

/**
 * Provides the location search of the favourite location editor under a fixed key, which is also the request key of
 * the search's results: a selection opens the location search screen, and the location found (none when the search
 * is cancelled; or one handed over by onLocationChanged) goes to the click listener with the selection's position.
 */
class LocationSearchProvider(
    private val viewNavigation: ViewNavigation,
    private val lifecycleOwner: LifecycleOwner,
) : ValueProvider<MapSelectionCallbacks> {
    override val key: String
        get() = "HAF.KEY_LOCATION_SEARCH_PROVIDER"

    override suspend fun getValue(context: Context, extras: Bundle): MapSelectionCallbacks = object : MapSelectionCallbacks {
        private var callback: MapSelectionCallbacks.LocationSearchCallback? = null

        override fun setLocationClickListener(searchCallback: MapSelectionCallbacks.LocationSearchCallback) {
            callback = searchCallback
        }

        override fun onLocationChanged(location: Location) {
            callback?.onLocationClick(location, -1)
        }

        override fun onItemSelected(locationSearchConfig: LocationSearchConfig, text: String?, position: Int) {
            FragmentResultManager.registerListener(key, lifecycleOwner) { _, result ->
                val location = if (result.getBoolean("LocationSearch.Canceled")) null else result.getLocation("LocationSearch.ResultLocation")
                callback?.onLocationClick(location, position)
            }
            val search = LocationSearchFragment()
            LocationSearchUtils.setupLocationSearch(search, locationSearchConfig, key, position)
            viewNavigation.showView(search, 7)
        }
    }
}
