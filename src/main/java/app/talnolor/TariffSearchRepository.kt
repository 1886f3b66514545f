/*
 * Runs one tariff search against the HCI service and wraps the outcome in a Result. It builds the
 * request from the HCI version, a language string, authentication, configuration and client info.
 * It then reads the tariff from the first service result of the response.
 */
package app.talnolor

import android.app.Activity
import android.content.Context
import de.talnolor.common.R
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResult_TariffSearch
import de.talnolor.utils.AppUtils

class TariffSearchRepository(context: Activity) {

    private val context: Context = context

    suspend fun search(params: TalnolorTariffRequestParams): Result<Tariff> {
        return try {
            val resources = context.resources
            val builder = HciRequestBuilder(
                AppUtils.getHciVersion(),
                resources.getString(R.string.haf_config_language_key3),
                HciClientInfo.authentication(),
                HciClientInfo.configuration(),
                HciClientInfo.client(context)
            )
            val request = builder.buildRequest(params)
            val client = HciClient(context)
            val result = client.execute(request) as HCIResult?
            val frame = result?.svcResL?.firstOrNull()
            val res = frame?.res
            val trfRes = (res as HCIServiceResult_TariffSearch?)?.trfRes
            // A null anywhere from the result to trfRes throws ResultException with
            // RESPONSE_EMPTY, and a first result of another type fails at its cast.
            val tariff = trfRes?.let { TicketFetchers.buildTariffResult(it, null, it.trfCtxRecon, null) }
                ?: throw ResultException(
                    LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null)
                )
            Result.success(tariff)
        } catch (e: Throwable) {
            // Exceptions from the whole body, including that one, become a failure only when
            // ExceptionHandling deems them recoverable; all others propagate.
            if (!ExceptionHandling.isRecoverable(e)) throw e
            Result.failure(e)
        }
    }
}
