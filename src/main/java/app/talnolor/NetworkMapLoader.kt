/*
 * Fetches the server's network maps with one ServerInfo request, stores them through
 * ServerInfoLoader, and builds NetworkMap objects in the external "tiles" folder plus a
 * NetworkMapEntry for each named group. Failures become a failed Result.
 */
package app.talnolor

import android.content.Context
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_ServerInfo
import java.util.concurrent.CancellationException

/**
 * The network maps that the journey-planning server offers (ServerInfo with its network maps), and
 * their groups by name.
 */
class NetworkMapInfo(val maps: List<NetworkMap>, val mapsByName: Map<String, NetworkMapEntry>)

/**
 * Asks the journey-planning server for its network maps and stores them as the server info does
 * (networkmap_config.json).
 */
object NetworkMapLoader {

    suspend fun load(context: Context): Result<NetworkMapInfo> = try {
        val request = ServerInfoLoader.buildRequest(context, ServerInfoParams().apply { networkMaps = true })
        // single() throws when the response holds no result or several; the catch below turns that
        // into a failed Result.
        val frame = HciClient(context).send(request).svcResL.single() as HCIServiceResultFrame
        val res = frame.res as? HCIServiceResult_ServerInfo
            ?: throw IllegalStateException("no server info: ${frame.err} ${frame.errTxt ?: ""}")
        val config = ServerInfoLoader.storeNetworkMaps(res, context)
        val directory = context.getExternalFilesDir("tiles")
        val maps = config.networkMaps.map { map ->
            NetworkMap(directory).apply {
                hash = map.hash
                thumbnailUri = map.thumbnailUri
                identifier = map.id
                tags = map.tags ?: arrayListOf()
                name = map.name
                group = map.group
                creator = map.creator
                zipUri = map.zipUri
                uri = map.uri
                validFrom = map.validFrom
                // fileSize stays -1 here, so bufferSize uses the default for single-file maps; a
                // non-numeric zipSize also becomes -1.
                zipSize = map.zipSize?.toIntOrNull() ?: -1
            }
        }
        val byName = LinkedHashMap<String, NetworkMapEntry>()
        for (group in config.groups) {
            // Unnamed groups are skipped; a repeated name keeps its first position but takes the
            // later description.
            group.name?.let { byName[it] = NetworkMapEntry(it, group.desc) }
        }
        Result.success(NetworkMapInfo(maps, byName))
    } catch (e: Exception) {
        // Rethrown so a cancelled caller is not reported as a failed load.
        if (e is CancellationException) throw e
        Result.failure(e)
    }
}
