package app.talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import kotlinx.coroutines.withContext

class ReverseLookupNameCoroutine(
    private val context: Context,
    private val geoPoint: GeoPoint,
    private val foreignId: Int,
    private val popupRadius: Int?
) {
    suspend fun invoke(): Any? {
        // The config flag, on by default, picks the lookup; both run off the calling thread and
        // return different result types.
        return if (MainConfig.instance.getBoolean("LOCATION_REVERSE_LOOKUP_USE_HCI", true)) {
            val flow = LocatingLocation(foreignId, context, geoPoint, popupRadius)
            // withContext suspends the caller without blocking it while the lookup runs on the
            // background dispatcher.
            withContext(CoroutineDispatchers.background) {
                val result = flow.lookUp()
                result
            }
        } else {
            // lacks GeoLocationRequest, GeoLocationFunction (another version's, in no file)
            // val flow = GeoLocationRequest(foreignId, context, geoPoint, popupRadius)
            // withContext(CoroutineDispatchers.background) {
            //     val result = GeoLocationFunction(flow, null).invoke()
            //     result
            // }
            null
        }
    }
}
