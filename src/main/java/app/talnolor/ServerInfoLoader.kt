package app.talnolor

import android.content.Context
import android.util.Log
import de.talnolor.common.R
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_ServerInfo
import de.talnolor.data.ProductFilter
import de.talnolor.data.ProductFilterOption
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.data.request.connection.groups.RequestConfiguration
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration
import de.talnolor.data.request.events.EventGroup
import de.talnolor.data.request.events.EventGroupConfiguration
import de.talnolor.hci.model.HCIConnectionScoreGroup
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_ServerInfo
import de.talnolor.utils.AppUtils
import java.util.concurrent.CancellationException

/**
 * Sends the server-info request of [ServerInfoParams] to the journey-planning server and stores
 * what it answers (properties, regions, connection groups, event groups, map layers, product
 * filters) as [processServerInfo] does (the server-info case of the merged TalnolorUtils).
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
            getNetworkMaps = params.networkMaps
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
            processServerInfo(result, context)
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.w("ServerInfoLoader", "server info not loaded", e)
            false
        }
    }

    @JvmStatic
    fun processServerInfo(result: HCIResult?, context: Context) {
        // Only single-frame results are processed; anything else is silently ignored.
        if (result == null || result.getSvcResL().size != 1) {
            return
        }

        val res = (result.getSvcResL()[0] as HCIServiceResultFrame).getRes()
        if (res !is HCIServiceResult_ServerInfo) {
            return
        }

        // A reported service error aborts processing only after the result type is confirmed.
        // Properties and regions below are never applied in that case.
        val frame = result.getSvcResL()[0] as HCIServiceResultFrame
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
        }

        // cache properties
        for (pair in res.getPropL()) {
            val k = pair.getK()
            val v = pair.getV()
            if (k != null && v != null) {
                ConfigStore.sessionCache.put(k, v)
            }
        }

        // The region map is cleared on every server info result before refilling. Entries with
        // a null id or name are skipped.
        val idMap = ConfigStore.linkedCache
        idMap.clear()
        for (region in res.getRegL()) {
            val extId = region.getExtId()
            val name = region.getName()
            if (extId != null && name != null) {
                idMap.put(extId, name)
            }
        }

        // parse connection groups
        val conGrpSettings = res.getConGrpSettings()
        // Connection groups in ConfigStore are replaced only when the server sends at least
        // one group; otherwise the previous value stays.
        if (conGrpSettings != null && !conGrpSettings.getConGrpL().isEmpty()) {
            val common = res.getCommon()
            val icons = common?.getIcoL()
            val totalRequests = HashMap<String, RequestConfiguration>()

            val connectionGroups = ConnectionGroupConfigurations()
            val scoreGroups = conGrpSettings.getConGrpL()!!
            connectionGroups.setGroups(buildConnectionGroups(res, scoreGroups, icons, totalRequests))
            connectionGroups.setRequests(ArrayList(totalRequests.values))

            val selectList = conGrpSettings.getSelectL()
            val selections = ArrayList<SelectionGroupConfiguration>(selectList.size)
            for (selection in selectList) {
                val item = SelectionGroupConfiguration()
                selection.getBitIdx()?.let { item.setBitIndex(it) }
                item.setName(selection.getName())
                val icon = icons.itemAtOrNull(selection.getIcoX())
                icon?.let { item.setIcon(it.getRes()) }
                selections.add(item)
            }
            connectionGroups.setSelections(selections)
            ConfigStore.connectionGroups = connectionGroups
        }

        // parse event groups
        res.getEventGroupL()?.let { groups ->
            if (groups.isNotEmpty()) {
                val config = EventGroupConfiguration()
                val groupList = ArrayList<EventGroup>(groups.size)
                for (hciGroup in groups) {
                    val eventGroup = EventGroup()
                    eventGroup.setId(hciGroup.getId())
                    eventGroup.setName(hciGroup.getName())
                    res.getCommon()?.let { common ->
                        hciGroup.getIcoX()?.let { idx ->
                            eventGroup.setIcon(common.getIcoL().get(idx).getRes())
                        }
                    }
                    groupList.add(eventGroup)
                }
                config.setEventGroups(groupList)
                ConfigStore.saveEventGroups(config, context)
            }
        }

        // The map layer configurations (mapLayerConfL) and the map markers' content style templates
        // (contentStyleTplL) are not read: the tree's HCIMapLayer has no fields and the marker
        // templates (TemplateCache) are not in the build.
        val common2 = res.getCommon()

        storeNetworkMaps(res, context)

        // parse client filters
        common2?.let { common ->
            val filterRefs = res.getCFltrRefL()
            // Keeps only filters whose position in the common filter list is referenced by
            // getCFltrRefL(). The !! throws if common carries no filter list.
            val clientFilters = common.getCFltrL()!!.filterIndexed { index, _ ->
                NullSafeListUtils.containsIndex(filterRefs, index)
            }

            val filters = ArrayList<ProductFilter>(clientFilters.size)
            for (filter in clientFilters) {
                val filterId = filter.getFid()
                val options = ArrayList<ProductFilterOption>()
                for (option in filter.getOptL()) {
                    val value = option.getVal() ?: continue
                    val text = option.getGui()?.getTxt().orEmpty()
                    // Icon index is used unchecked, so an index outside getIcoL() throws.
                    // The filter bar finds the icon by its product key: the resource "prod_" + key.
                    val icon = option.getGui()?.getIcoX()?.let { common.getIcoL()[it] }?.let {
                        it.toStyledProductIcon(null).copy(product = it.res?.removePrefix("prod_"))
                    }
                    options.add(
                        ProductFilterOption(value, text, icon, option.getSet(), option.getGui()?.getZoomMin(), option.getGui()?.getZoomMax())
                    )
                }
                filters.add(ProductFilter(filterId, options))
            }
            ConfigStore.saveProductFilters(context, filters)
        }
    }

    /**
     * Stores the network maps of a server info (networkmap_config.json, ConfigStore) and returns
     * them.
     */
    @JvmStatic
    fun storeNetworkMaps(res: HCIServiceResult_ServerInfo, context: Context): NetworkMapConfig {
        val netMapGroups = res.getNetMapGrpL()
        val groups = ArrayList<NetworkMapGroup>()
        val netMaps = ArrayList<ServerInfoNetworkMap>()
        res.getCommon()?.getNetMapL()?.let { mapList ->
            for (mapGroup in netMapGroups) {
                for (index in mapGroup.getNetworkMapRefL()) {
                    // Direct list indexing, so a reference outside getNetMapL() throws. With
                    // no network map list in common, both groups and netMaps stay empty.
                    val networkMap = mapList[index]
                    netMaps.add(
                        ServerInfoNetworkMap(
                            networkMap.getPdfUri()?.getContent()?.getContent(),
                            mapGroup.getName(),
                            networkMap.getTags().takeIf { it.isNotEmpty() },
                            networkMap.getThumbnailUri()?.getContent()?.getContent(),
                            networkMap.getUri()?.getContent()?.getContent(),
                            networkMap.getZipUri()?.getContent()?.getContent(),
                            networkMap.getCreator(),
                            networkMap.getHash(),
                            networkMap.getName(),
                            networkMap.getValidFrom(),
                            networkMap.getZipSize(),
                            networkMap.getId(),
                        )
                    )
                }
                groups.add(NetworkMapGroup(mapGroup.getName(), mapGroup.getDesc()))
            }
        }

        val config = NetworkMapConfig(groups, netMaps)
        // Same interned-literal lock idea for the network map file. The value is posted, so
        // LiveData observers see it on the main thread later, possibly after the file write.
        synchronized("networkmap_config.json") {
            ConfigStore.configLiveData.postValue(config)
            synchronized("networkmap_config.json") {
                AppConstants.writeJsonFile(context, config, "networkmap_config.json")
            }
        }
        return config
    }

    @JvmStatic
    fun buildConnectionGroups(
        res: HCIServiceResult_ServerInfo,
        scoreGroups: List<HCIConnectionScoreGroup>,
        icons: List<HCIIcon>?,
        totalRequests: HashMap<String, RequestConfiguration>,
    ): ArrayList<ConnectionGroupConfiguration> {
        val groups = ArrayList<ConnectionGroupConfiguration>(scoreGroups.size)

        for (scoreGroup in scoreGroups) {
            val group = ConnectionGroupConfiguration().apply {
                setId(scoreGroup.getGrpid())
                setName(scoreGroup.getName())
                icons.itemAtOrNull(scoreGroup.getIcoX())?.let { setIcon(it.getRes()) }
                setScrollable(scoreGroup.getScrollable())
                scoreGroup.getBitmask()?.let { setSelectionMask(it) }
            }

            val requestIds = ArrayList<String>(scoreGroup.getRequests().size)
            for (request in scoreGroup.getRequests()) {
                val id = request.getId()
                // First definition wins; later requests with the same id only add the id to
                // this group's list.
                if (!totalRequests.containsKey(id)) {
                    totalRequests[id] = RequestConfiguration().apply {
                        setId(id)
                        setAutosend(request.getAutosend())
                    }
                }
                requestIds.add(id)
            }
            group.setRequestIds(requestIds)

            val initSortMode = ConnectionSortMode(scoreGroup.getInitScoringType().toSortType())
            group.setInitialSortMode(initSortMode)

            val common = res.getCommon()
            val sortModes = ArrayList<ConnectionSortMode>()
            for (scoring in scoreGroup.getConScoringL()) {
                val hciIconIdx = scoring.getIcoX()
                // Out-of-range or negative icon indexes give no icon instead of failing.
                val icon = if (hciIconIdx != null && common != null && hciIconIdx >= 0 && hciIconIdx < common.getIcoL().size) {
                    common.getIcoL()[hciIconIdx].getRes()
                } else {
                    null
                }
                sortModes.add(
                    ConnectionSortMode(scoring.getType().toSortType(), scoring.getName(), icon)
                )
            }
            group.setAvailableSortModes(sortModes)
            // Recursion over sub-groups shares totalRequests, so a request id repeated
            // anywhere in the tree is registered once, keeping the settings of its first
            // occurrence.
            group.setChildren(buildConnectionGroups(res, scoreGroup.getSubL(), icons, totalRequests))
            groups.add(group)
        }

        return groups
    }
}
