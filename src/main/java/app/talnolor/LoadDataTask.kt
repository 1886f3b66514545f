package app.talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails
import de.talnolor.utils.AppUtils
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.runBlocking

/**
 * Loads the route of one section of a connection on its own thread and hands it to the section
 * (setRouteSegments): for a journey, its polyline from the server's JourneyDetails. The GIS
 * sections (walk, bike ...) of this HCI model have no route method answer to load, so they keep
 * the route they came with. The outcome goes to the callback.
 */
class LoadDataTask(
    context: Context,
    private val connection: SearchConnection,
    private val index: Int,
    private val section: ConnectionElement,
    private val callback: LoadDataCallback?
) {
    private val context: Context = context.applicationContext ?: context

    fun execute() {
        Thread({ run() }, "LoadDataTask").start()
    }

    private fun run() {
        try {
            runBlocking { load() }
        } catch (e: Throwable) {
            callback?.onLoadingError(e.toRequestError())
            return
        }
        callback?.onLoadingComplete()
    }

    /** Sends the request for the section's route, if it has one to load, and stores the route. */
    suspend fun load() {
        val journey = connection.connection.secL[index].jny ?: return
        val request = HCIServiceRequest_JourneyDetails()
        request.jid = journey.jid
        request.date = journey.date ?: connection.connection.date
        request.getPolyline = true
        val builder = HciRequestBuilder(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(),
            HciClientInfo.configuration(),
            HciClientInfo.client(context)
        )
        val result = HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.JOURNEY_DETAILS))
        val frame = result.svcResL.firstOrNull()
            ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
        }
        val details = frame.res as HCIServiceResult_JourneyDetails
        val polyG = details.journey?.polyG ?: return
        section.setRouteSegments(RouteUtils.createRouteSegments(details.common!!, polyG))
    }
}
