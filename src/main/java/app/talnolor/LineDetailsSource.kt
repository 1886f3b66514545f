/*
 * Fetches line details from the HCI service and turns the reply into a ProductProvider, with every
 * outcome wrapped in a Result. Each call builds its own session and client, fills a LineDetails
 * request from the arguments, sends it and hands the reply to TariffFactory for extraction.
 */
package app.talnolor

import android.content.Context
import android.text.TextUtils
import de.talnolor.common.R
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_LineDetails
import de.talnolor.utils.AppUtils

class LineDetailsSource(private val context: Context) {

    /**
     * Makes a LineDetails request.
     * @param lineId lineId
     * @param pid pid
     * @param resolveHimMessages whether HIM messages should be resolved
     * @return the result
     */
    suspend fun getLineDetails(lineId: String?, pid: String?, resolveHimMessages: Boolean): Result<ProductProvider> {
        return runCatching {
            val sess = HciSession(
                    AppUtils.getHciVersion(),
                    context.resources.getString(R.string.haf_config_language_key3),
                    HciClientInfo.authentication(),
                    HciClientInfo.configuration(),
                    HciClientInfo.client(context)
            )
            val hciClient = HciClient(context)
            // Missing both ids throws here, and runCatching turns that into a failed Result rather
            // than a crash; the session and client are already built by this point.
            if (TextUtils.isEmpty(lineId) && TextUtils.isEmpty(pid)) {
                throw IllegalArgumentException("Either lineId or pid must be set")
            }
            val request = HCIServiceRequest_LineDetails().apply {
                reslvHimMsgs = resolveHimMessages
                this.pid = pid
                this.lineId = lineId
            }


            val job = sess.createRequest(request, HCIServiceMethod.LINE_DETAILS)
            val result = hciClient.send(job)
            TariffFactory.extractLineDetails(result)
        }
    }
}
