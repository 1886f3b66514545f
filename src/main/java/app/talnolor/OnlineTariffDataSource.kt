package app.talnolor

import android.app.Application
import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The journey-planning server (BASE_QUERY) as source of connections: trip searches as [OnlineDataSource], and one
 * connection loaded again from its reconstruction context (HCI Reconstruction).
 */
class OnlineTariffDataSource(context: Context) : ConnectionRepository by OnlineDataSource(context.applicationContext as Application) {

    private val context: Context = context.applicationContext

    /**
     * Loads the connection of [requestParams]' reconstruction context (or storage id), with its date when
     * [addOutDate]; a failed request or an answer without a connection gives a failure.
     */
    suspend fun fetchConnection(requestParams: ConnectionRequestParams, addOutDate: Boolean, view: DataView?): Result<Connection> =
        withContext(Dispatchers.IO) {
            runCatching {
                val builder = ReconstructionRequestBuilder(AppUtils.getHciVersion(), context.resources.getString(R.string.haf_config_language_key3),
                    HciClientInfo.authentication(), HciClientInfo.configuration(), HciClientInfo.client(context))
                val answer = HciClient(context).send(builder.buildRequest(requestParams, addOutDate, view))
                val frame = answer.svcResL.firstOrNull()
                    ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
                if (frame.err != null && frame.err != HCIServiceError.OK) {
                    throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
                }
                ConnectionSearchResult(requestParams, emptyList(), emptyList(), false, false, CalendarDate(), null, ConnectionSortType.TIME_AUTO)
                    .apply { applyResult(answer, false, false) }
                    .items.firstOrNull()
                    ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
            }
        }

    /**
     * Loads [connection] again, with its tariff as the server gives it now, by its reconstruction context (with
     * the times of [requestParams] if given).
     */
    suspend fun reloadConnection(connection: Connection, requestParams: ConnectionRequestParams?, view: DataView?): Result<Connection> =
        fetchConnection(ConnectionRequestParams(null, null, requestParams?.requestTime).apply { reconstructionContext = connection.reconstructionKey }, false, view)
}
