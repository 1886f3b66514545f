package app.talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.hci.model.HCICoord
import de.talnolor.hci.model.HCIGeoRing
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCILocationInput
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos
import de.talnolor.hci.model.HCIServiceRequest_LocMatch
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos
import de.talnolor.hci.model.HCIServiceResult_LocMatch
import de.talnolor.utils.AppUtils
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.runBlocking

/**
 * Runs one location search ([LocationSearchParams]) against the journey-planning server on its own
 * thread: a LocMatch for a search by name, a LocGeoPos for a search around a position. The
 * outcome goes to the [SearchResultCallback] (see [setListener]) and/or the
 * [StationSearchListener] (see [setCallback]); after [cancel] nothing but onCancel is reported.
 */
class LocationRequestTask(context: Context, val request: LocationSearchParams) {

    private val context: Context = context.applicationContext ?: context
    private var listener: SearchResultCallback? = null
    private var callback: StationSearchListener? = null
    private var resultListener: SearchResultListener? = null
    private var thread: Thread? = null

    @Volatile
    var isCancelled = false
        private set

    fun setListener(listener: SearchResultCallback?) {
        this.listener = listener
    }

    fun setListener(listener: SearchResultListener?) {
        this.resultListener = listener
    }

    fun setCallback(callback: StationSearchListener?) {
        this.callback = callback
    }

    fun start() {
        thread = Thread({ run() }, "LocationRequestTask").also { it.start() }
    }

    fun cancel() {
        if (isCancelled) return
        isCancelled = true
        listener?.onCancel()
        callback?.onCancel()
        resultListener?.onCancel()
    }

    private fun run() {
        val locations = try {
            runBlocking { search() }
        } catch (e: Throwable) {
            if (!isCancelled) {
                val error = e.toRequestError()
                listener?.onError(error)
                callback?.onError(error)
                callback?.onSearchFinished()
                resultListener?.onError(error)
                resultListener?.onFinished()
            }
            return
        }
        if (isCancelled) return
        // An empty match is a result too: the search shows its empty message for it.
        listener?.onResults(locations)
        // The run is over: the search callback ends its running (loading) state on this call.
        listener?.onNoResults()
        callback?.onStationsFound(locations)
        callback?.onSearchFinished()
        resultListener?.onLocationsFound(locations)
        resultListener?.onFinished()
    }

    /**
     * Sends the request and returns the locations of the answer, best (or nearest) first.
     */
    suspend fun search(): List<Location> {
        val builder = HciRequestBuilder(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(),
            HciClientInfo.configuration(),
            HciClientInfo.client(context)
        )
        val center = request.center
        val hciRequest: HCIRequest = if (request.isByPosition && center != null) {
            val coord = HCICoord()
            coord.x = center.longitudeE6
            coord.y = center.latitudeE6
            val ring = HCIGeoRing()
            ring.cCrd = coord
            ring.maxDist = if (request.maxDistance > 0) request.maxDistance else 1000
            val req = HCIServiceRequest_LocGeoPos()
            req.ring = ring
            // type 2 and result mode 2 ask for stations only, locating type 4 and type 4 for points of interest
            req.getPOIs = request.type != 2 && request.resultMode != 2 && request.mode != 1
            req.getStops = request.locatingType != 4 && request.type != 4
            val max = listOf(request.maxLocations, request.maxAmount, request.maxHits).firstOrNull { it > 0 }
            if (max != null) req.maxLoc = max
            builder.createServiceRequest(req, HCIServiceMethod.LOC_GEO_POS)
        } else {
            val loc = HCILocation()
            loc.name = request.location?.name ?: ""
            // A location known only by its id (a link's station id) is looked up by that id.
            if (loc.name.isEmpty() && request.location?.remoteId != null) {
                loc.lid = request.location?.remoteId
                loc.name = loc.lid
            }
            loc.type = LocationConverter.toHciType(request.location?.type ?: 0) ?: "ALL"
            val input = HCILocationInput()
            input.loc = loc
            input.field = "S"
            if (request.maxHits > 0) input.maxLoc = request.maxHits
            val req = HCIServiceRequest_LocMatch()
            req.input = input
            builder.createServiceRequest(req, HCIServiceMethod.LOC_MATCH)
        }
        val result: HCIResult = HciClient(context).send(hciRequest)
        val frame = result.svcResL.firstOrNull()
            ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
        }
        val converter = LocationConverter()
        return when (val res = frame.res) {
            is HCIServiceResult_LocMatch -> converter.convertAll(res.common, res.match?.locL)
            is HCIServiceResult_LocGeoPos -> converter.convertAll(res.common, res.locL)
            else -> emptyList()
        }
    }
}
