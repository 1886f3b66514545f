package app.talnolor

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Sets up a [LocationSearchFragment]: its options and where its result goes.
 */
object LocationSearchUtils {
    /**
     * The result is dispatched under [sourceId] with [id] as "LocationSearch.ResultId".
     */
    @JvmStatic
    fun setupLocationSearch(fragment: Fragment, config: LocationSearchConfig, sourceId: String, id: Int) {
        val args = fragment.arguments ?: Bundle()
        args.putSerializable("LocationSearchScreen.LocationSearchConfiguration", config)
        args.putSerializable("LocationSearch.LocationResult", LocationSearchCallback(sourceId, id))
        fragment.arguments = args
    }
}
