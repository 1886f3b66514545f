/*
 * Turns a board query into one HCI StationBoard request, sends it, and wraps the answer for the
 * list screen. The request is built first, then the request builder with the client data from
 * HciClientInfo, then HciClient sends it. Any exception along the way becomes the failed Result.
 */
package app.talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_StationBoard
import de.talnolor.hci.model.HCIStationBoardType
import de.talnolor.utils.AppUtils
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads a departure (or arrival) board from the journey-planning server: the query becomes an HCI
 * StationBoard request, the answer a [StationBoardEntryList]; a failure is the result's exception.
 */
class HciStationBoardRepository(context: Context) : SearchRepository {

    private val context: Context = context.applicationContext ?: context

    /**
     * onFailure rethrows CancellationException, so a cancelled coroutine stays cancelled instead
     * of returning a failed Result.
     */
    override suspend fun load(request: StationBoardQuery): Result<EntryList> = runCatching {
        // Without a start location, load fails with UNKNOWN before any request is sent.
        val station = request.startLocation ?: throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, null, null))
        val board = HCIServiceRequest_StationBoard()
        // a scanned board code (the QR board's stBoardUrl) names the station to the server itself
        if (request.stBoardUrl != null) board.qrCode = request.stBoardUrl
        else board.stbLoc = TariffFactory.toHciLocation(station)
        board.type = if (request.isDeparture) HCIStationBoardType.DEP else HCIStationBoardType.ARR
        // no time means now
        val time = request.requestTime ?: CalendarDate()
        // Calendar months count from zero, hence the +1: a MONTH of 2 is written as "03".
        board.date = String.format(Locale.ROOT, "%04d%02d%02d", time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH))
        // Seconds are always written as 00, so 9:05 becomes "090500".
        board.time = String.format(Locale.ROOT, "%02d%02d00", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
        val builder = HciRequestBuilder(AppUtils.getHciVersion(), context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(), HciClientInfo.configuration(), HciClientInfo.client(context))
        val result = HciClient(context).send(builder.createServiceRequest(board, HCIServiceMethod.STATION_BOARD))
        // Only the first service result frame is read; an empty svcResL becomes RESPONSE_EMPTY.
        val frame = result.svcResL.firstOrNull()
            ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
        // A frame with a null err counts as success.
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
        }
        StationBoardEntryList(request, result)
    }.onFailure { if (it is CancellationException) throw it }
}
