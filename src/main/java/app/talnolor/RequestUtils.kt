package app.talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Journey
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos
import de.talnolor.utils.AppUtils

/** The server's requests: [getRequester] gives the one for the positions of journeys. */
object RequestUtils {
    @JvmStatic
    fun getRequester(context: Context): JourneyPositionRequester = JourneyPositionRequester(context.applicationContext ?: context)

    /** Asks the server's JourneyGeoPos for the journeys of a query (area, time, filters) with their positions. */
    class JourneyPositionRequester(private val context: Context) {
        suspend fun request(query: JourneyQuery): Result<List<Journey>> = runCatching {
            val builder = JourneyRequestBuilder(AppUtils.getHciVersion(), context.resources.getString(R.string.haf_config_language_key3),
                HciClientInfo.authentication(), HciClientInfo.configuration(), HciClientInfo.client(context))
            val frame = HciClient(context).send(builder.buildJourneyGeoPosRequest(query)).svcResL.firstOrNull()
                ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
            if (frame.err != null && frame.err != HCIServiceError.OK) {
                throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
            }
            val result = frame.res as HCIServiceResult_JourneyGeoPos
            // the positions' animation (ani) counts its milliseconds from the answer's arrival
            val received = System.currentTimeMillis()
            result.jnyL.orEmpty().map { TalnolorMatchingJourney(it, result.common, result.fpB, result.fpE, null).apply { setTimeStampCreated(received) } }
        }
    }
}
