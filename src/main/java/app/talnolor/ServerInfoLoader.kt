package app.talnolor

import android.content.Context
import android.util.Log
import de.talnolor.common.R
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_ServerInfo
import de.talnolor.utils.AppUtils
import java.util.concurrent.CancellationException

/**
 * Sends the server-info request of [ServerInfoParams] to the journey-planning server and stores
 * what it answers (properties, regions, connection groups, event groups, map layers, product
 * filters) through [TalnolorUtils.processServerInfo].
 */
object ServerInfoLoader {

    /**
     * The server-info request for the given parameters.
     */
    @JvmStatic
    fun buildRequest(context: Context, params: ServerInfoParams): HCIRequest {
        val builder = HciRequestBuilder(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(),
            HciClientInfo.configuration(),
            HciClientInfo.client(context)
        )
        val request = HCIServiceRequest_ServerInfo().apply {
            getProperties.addAll(params.configKeys)
            getConGroups = params.resetConnectionGroups
            getEventGroups = params.eventCategoryFilter
            getMapLayerConfig = params.mapServerLayers
            getClientFilter = params.productsServerFilter
            getRegions = params.stationsEnabled
            getTariffInfo = params.tariffsEnabled
        }
        return builder.createServiceRequest(request, HCIServiceMethod.SERVER_INFO)
    }

    /**
     * Requests and applies the server info; returns false (after logging) when the server cannot
     * be reached or answers with an error, so the app starts with the configuration it has.
     */
    @JvmStatic
    suspend fun load(context: Context, params: ServerInfoParams): Boolean {
        return try {
            val result = HciClient(context).send(buildRequest(context, params))
            TalnolorUtils.processServerInfo(result, context)
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.w("ServerInfoLoader", "server info not loaded", e)
            false
        }
    }
}
