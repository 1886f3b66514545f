package app.talnolor

import android.app.Application
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.hci.model.HCIReconstruction
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCISearchOnTripMode
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Locale

/**
 * Searches connections at the journey-planning server (BASE_QUERY): the request parameters are mapped to a TripSearch
 * request, and the answer is read into a [ConnectionSearchResult].
 */
class OnlineDataSource(private val application: Application) : ConnectionRepository {

    /** Set by the overview when it has more than one group or request to search. */
    var enabled = false

    override suspend fun search(requestParams: ConnectionRequestParams): Result<ConnectionList> = runCatching {
        ConnectionSearchResult(requestParams, emptyList(), emptyList(), false, false, CalendarDate(), null, ConnectionSortType.TIME_AUTO)
            .apply { applyResult(send(requestParams), true, true) }
    }

    /**
     * A trip search with the scroll context (HCI ctxScr) of [list] in the direction asked; its connections are added
     * to a copy of [list], which keeps the context of the other direction.
     */
    override suspend fun scroll(list: ConnectionList, forward: Boolean): Result<ConnectionList> = runCatching {
        val result = list as ConnectionSearchResult
        val params = ConnectionRequestParams(result.requestParams)
        params.scrollContext = (if (forward) result.forwardContext else result.backwardContext)
            ?: throw ResultException(LoadError(LoadError.RequestErrorType.REQUEST_UNSUPPORTED, null, null))
        ConnectionSearchResult(result).apply { applyResult(send(params), forward, !forward) }
    }

    private suspend fun send(requestParams: ConnectionRequestParams): HCIResult = withContext(Dispatchers.IO) {
        val builder = HciRequestBuilder(AppUtils.getHciVersion(), application.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(), HciClientInfo.configuration(), HciClientInfo.client(application))
        val reconstruction = requestParams.reconstructionContext
        val serviceRequest = if (requestParams.searchAlternatives && reconstruction != null) {
            // alternatives to a connection (the details' show alternatives): onward connections from where its
            // journey is now to the target (HCI SearchOnTrip from the connection's reconstruction)
            val request = SearchOnTripRequest()
            request.sotMode = HCISearchOnTripMode.RC
            request.reconL = listOf(HCIReconstruction().apply { ctx = reconstruction })
            request.arrLocL = listOfNotNull(TariffFactory.toHciLocation(requestParams.targetLocation))
            request.getPasslist = true
            TariffRequestMapper(HciClientInfo.configuration(), emptyMap(), null).fillRequest(null, request, requestParams)
            builder.createServiceRequest(request, HCIServiceMethod.SEARCH_ON_TRIP)
        } else if (requestParams.partialSearch && reconstruction != null) {
            // the details' partial search of a leg: a trip search from the leg's first to its last stop (start and
            // target of the params) that the server fits into the connection of the reconstruction (HCI PartialSearch)
            val request = PartialSearchRequest()
            val time = requestParams.requestTime ?: CalendarDate()
            request.outDate = HciUtils.toHciDate(time)
            request.outTime = HciUtils.toHciTime(time)
            request.outFrwd = requestParams.isDeparture
            request.ctxScr = requestParams.scrollContext
            request.depLocL = listOfNotNull(TariffFactory.toHciLocation(requestParams.startLocation))
            request.arrLocL = listOfNotNull(TariffFactory.toHciLocation(requestParams.targetLocation))
            request.outReconL = listOf(HCIReconstruction().apply { ctx = reconstruction })
            request.getPasslist = true
            TariffRequestMapper(HciClientInfo.configuration(), emptyMap(), null).fillRequest(null, request, requestParams)
            builder.createServiceRequest(request, HCIServiceMethod.PARTIAL_SEARCH)
        } else {
            val request = TripSearchRequest()
            // no time means now
            val time = requestParams.requestTime ?: CalendarDate()
            request.outDate = String.format(Locale.ROOT, "%04d%02d%02d", time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH))
            request.outTime = String.format(Locale.ROOT, "%02d%02d00", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
            request.outFrwd = requestParams.isDeparture
            request.ctxScr = requestParams.scrollContext
            TariffRequestMapper(HciClientInfo.configuration(), emptyMap(), null).fillRequest(request, request, requestParams)
            builder.createServiceRequest(request, HCIServiceMethod.TRIP_SEARCH)
        }
        val answer = HciClient(application).send(serviceRequest)
        val frame = answer.svcResL.firstOrNull()
            ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
        }
        answer
    }
}
