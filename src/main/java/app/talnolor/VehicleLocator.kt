package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.common.R
import de.talnolor.data.GeoRect
import de.talnolor.data.Journey
import de.talnolor.data.MatchingJourney
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos
import de.talnolor.utils.AppUtils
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
            } catch (e: Exception) {
                null
            }
            if (found != null) listener.onJourney(found) else listener.onFailure()
        }
    }

    private suspend fun find(journey: MatchingJourney): Journey? {
        val context = context.applicationContext ?: context
        val query = JourneyQuery()
        query.journey = journey
        // The journey filter fixes the result; the area is the whole world.
        query.boundingBox = GeoRect(-90000000, -180000000, 90000000, 180000000)
        val builder = HciRequestBuilder2(AppUtils.getHciVersion(), context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(), HciClientInfo.configuration(), HciClientInfo.client(context))
        val frame = HciClient(context).send(builder.buildJourneyGeoPosRequest(query)).svcResL.firstOrNull() ?: return null
        if (frame.err != null && frame.err != HCIServiceError.OK) return null
        val result = frame.res as HCIServiceResult_JourneyGeoPos
        return result.jnyL?.firstOrNull()?.let { TalnolorMatchingJourney(it, result.common, result.fpB, result.fpE, null) }
    }
}
