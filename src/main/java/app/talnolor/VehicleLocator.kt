package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.GeoRect
import de.talnolor.data.Journey
import de.talnolor.data.MatchingJourney
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Finds where a live map train is now: asks the server's JourneyGeoPos for that one journey (its
 * journey id as filter) and tells the listener the journey found, with its position, or a failure.
 * [job] is the running lookup, cancelled when the flyout closes.
 */
class VehicleLocator(val context: Context) {
    var job: Job = Job()

    fun locate(owner: LifecycleOwner, journey: MatchingJourney, listener: JourneyListener) {
        job.cancel()
        job = owner.lifecycleScope.launch {
            val found = try {
                withContext(Dispatchers.IO) { find(journey) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (found != null) listener.onJourney(found) else listener.onFailure()
        }
    }

    private suspend fun find(journey: MatchingJourney): Journey? {
        val query = JourneyQuery()
        query.journey = journey
        // The journey filter fixes the result; the area is the whole world.
        query.boundingBox = GeoRect(-90000000, -180000000, 90000000, 180000000)
        return RequestUtils.getRequester(context).request(query).getOrNull()?.firstOrNull()
    }
}
