package app.talnolor

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import androidx.arch.core.util.Function
import de.talnolor.app.MainConfig
import de.talnolor.data.MapConfig
import de.talnolor.data.MapConfigs
import de.talnolor.data.MapLayer
import de.talnolor.data.ProductFilter
import de.talnolor.data.ProductFilterOption
import de.talnolor.data.Stop
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.data.request.connection.groups.RequestConfiguration
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration
import de.talnolor.data.request.events.EventGroup
import de.talnolor.data.request.events.EventGroupConfiguration
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIConnectionScoreGroup
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIIconSize
import de.talnolor.hci.model.HCIMapClusterMode
import de.talnolor.hci.model.HCIMapOverlayType
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_Reconstruction
import de.talnolor.hci.model.HCIServiceResult_ServerInfo
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.maps.pojo.toBoundingBox
import java.util.LinkedList
import com.google.android.gms.common.internal.Preconditions
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Helpers for TALNOLOR server data, map layers, bitmap descriptors and coroutine launching. */
class TalnolorUtils : InstanceConstructor, Function<String?, Boolean>, Switchable, EnabledCheck {

    companion object {
        @JvmField
        var ready: Boolean? = null

        @JvmField
        var appContext: Context? = null

        @JvmField
        var bitmapDescriptorFactory: MapBitmapFactory? = null

        @JvmStatic
        fun createBitmapDescriptor(bitmap: Bitmap?): MapBitmapDescriptor {
            // Checked before the factory, so a null bitmap fails even when no factory is set.
            if (bitmap == null) {
                throw NullPointerException("image must not be null")
            }
            return try {
                val factory = bitmapDescriptorFactory
                Preconditions.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized")
                MapBitmapDescriptor(factory!!.fromBitmap(bitmap))
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }

        @JvmStatic
        fun createDataSource(application: Application, searchMethod: MainConfig.SearchMethod): ConnectionRepository =
            when (searchMethod) {
                MainConfig.SearchMethod.ONLINE ->
                    ConnectionRepository(OnlineTariffDataSource(application))
                MainConfig.SearchMethod.OFFLINE ->
                    ConnectionRepository(OfflineDataSource(application))
                // OFFLINE_FIRST combines both sources, passing the online source as the first
                // argument.
                MainConfig.SearchMethod.HYBRID ->
                    CombinedConnectionRepository(OnlineTariffDataSource(application), OfflineDataSource(application))
            }

        @JvmStatic
        fun hasValidStopTimes(stop: Stop, departure: Boolean): Boolean {
            // Real-time and planned times must both be non-negative. A negative value marks a time
            // as absent, so either one missing makes the stop invalid.
            val time = if (departure) stop.getDepartureTime() else stop.getArrivalTime()
            val rtTime = if (departure) stop.getRtDepartureTime() else stop.getRtArrivalTime()
            return time >= 0 && rtTime >= 0
        }

        @JvmStatic
        fun launchWithFlag(
            scope: CoroutineScope,
            context: CoroutineContext,
            flag: SuspendFlag,
            attach: Boolean,
            block: suspend CoroutineScope.() -> Unit,
        ): LaunchedTask {
            // Read once at launch time from the scope, not from the merged context passed to
            // launch.
            val tag = scope.coroutineContext[CoroutineTag]

            // The flag is entered inside the coroutine, so onEnter happens only once the job
            // starts on the given context, not at launch time.
            val job = scope.launch(context) {
                if (attach) {
                    flag.onEnter()
                }
                try {
                    block(this)
                } catch (cause: Throwable) {
                    // With a tag in the scope the error fails the job, otherwise the flag takes it.
                    if (tag != null) {
                        throw cause
                    }
                    flag.onError(cause)
                }
            }
            // Runs on every completion, including cancellation, so the flag also receives
            // CancellationException and errors rethrown from the tagged path above.
            job.invokeOnCompletion { throwable ->
                if (throwable != null) {
                    flag.onError(throwable)
                }
            }
            return LaunchedTask(job, flag)
        }

        @JvmStatic
        fun applyLayerSettings(target: BaseHaitiLayer, source: MapLayer) {
            target.id
            target.minZoomlevel = source.minZoomlevel
            target.maxZoomlevel = source.maxZoomlevel
            target.hosts = source.hosts
            // A null source url keeps the target's current url, while the bounding boxes and
            // notice are overwritten, including with null.
            source.url?.let { target.url = it }
            // Any retina url is always cleared.
            target.retinaUrl = null
            target.boundingBox = source.boundingBox?.toBoundingBox()
            target.boundingBoxMax = source.boundingBoxMax?.toBoundingBox()
            target.notice = source.notice
            target.setAlpha(source.alpha)
        }

        @JvmStatic
        fun extractReconstruction(result: HCIResult): SearchConnection? {
            // Only a result with exactly one service frame holding a reconstruction with at least
            // one connection yields a value. Only the first connection is used.
            if (result.getSvcResL().size != 1) return null
            val svcRes = (result.getSvcResL()[0] as HCIServiceResultFrame).getRes()
            if (svcRes !is HCIServiceResult_Reconstruction || svcRes.getOutConL().size <= 0) return null

            return SearchConnection(
                svcRes.getFpB(),
                svcRes.getFpE(),
                svcRes.getOutConL()[0] as HCIConnection,
                svcRes.getCommon(),
                svcRes.getOutGlobMsgL(),
            ).apply { fromReconstruction = true }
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
            CoroutineUtils.extractError(result, (result.getSvcResL()[0] as HCIServiceResultFrame).getErr())
                ?.let { throw LoadException(it) }

            // cache properties
            for (pair in res.getPropL()) {
                val k = pair.getK()
                val v = pair.getV()
                if (k != null && v != null) {
                    ConfigStore.getSessionCache().put(k, v)
                }
            }

            // The region map is cleared on every server info result before refilling. Entries with
            // a null id or name are skipped.
            val idMap = ConfigStore.getLinkedCache()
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
                    val icon = CoroutineUtils.getOrNull(icons, selection.getIcoX())
                    icon?.let { item.setIcon(it.getRes()) }
                    selections.add(item)
                }
                connectionGroups.setSelections(selections)
                ConfigStore.setConnectionGroups(connectionGroups)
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

            // parse map configs
            val mapLayerConfigs = res.getMapLayerConfL()
            val common = res.getCommon()
            var mapConfigs: MapConfigs? = null
            if (common != null && mapLayerConfigs != null && mapLayerConfigs.isNotEmpty()) {
                val configList = LinkedList<MapConfig>()
                for (layerConfig in mapLayerConfigs) {
                    val baseLayers = layerConfig.getBaseMapL()?.let { list ->
                        buildList {
                            for (layer in list) {
                                val converted = CoroutineUtils.toMapLayer(layer, common)
                                if (converted != null) add(converted)
                            }
                        }
                    } ?: emptyList()

                    val overlayLayers = layerConfig.getOverlayL()?.let { list ->
                        buildList {
                            for (layer in list) {
                                val converted = CoroutineUtils.toMapLayer(layer, common)
                                if (converted != null) add(converted)
                            }
                        }
                    } ?: emptyList()

                    // A layer config without tags is dropped, even if it has base or overlay
                    // layers.
                    if (layerConfig.getTagL() != null && layerConfig.getTagL()!!.isNotEmpty()) {
                        val tags = layerConfig.getTagL()!!
                        val properties = layerConfig.getKeyValueL()
                        val propertyMap = LinkedHashMap<String?, String?>(
                            CoroutineUtils.mapCapacity(CollectionUtils.sizeOrDefault(properties, 10)).coerceAtLeast(16)
                        )
                        for (pair in properties) {
                            propertyMap[pair.getK()] = pair.getV()
                        }

                        configList.add(
                            MapConfig(baseLayers, overlayLayers, tags, propertyMap)
                        )
                    }
                }
                // Stays null when no config had tags, so the previous file is left untouched
                // below.
                if (configList.isNotEmpty()) {
                    mapConfigs = MapConfigs(configList)
                }
            }

            // Interned string literal used as the lock, so every block in the process that
            // synchronizes on "map_config.json" shares it. A null mapConfigs is still published to
            // ConfigStore, but the file is written only when there are configs.
            synchronized("map_config.json") {
                ConfigStore.setMapConfigs(mapConfigs)
                mapConfigs?.let {
                    synchronized("map_config.json") {
                        AppConstants.writeJson(context, it, "map_config.json")
                    }
                }
            }

            // parse content style
            val common2 = res.getCommon()
            ConfigStore.getConfigFlow().value = TemplateCache(ArrayList<ContentStyleTemplate>(CollectionUtils.sizeOrDefault(res.getContentStyleTplL(), 10)).apply {
                for (styleTemplate in res.getContentStyleTplL()) {
                    val idx = styleTemplate.getTpl()
                    val markerConfigs = ArrayList<MarkerConfig>(CollectionUtils.sizeOrDefault(styleTemplate.getMapMrkCfgL(), 10))
                    for (markerConfig in styleTemplate.getMapMrkCfgL()) {
                        val zoom = markerConfig.getMinZoom().toInt()
                        // Missing server enums default to normal size, no overlay and clustering
                        // off.
                        val size = when (markerConfig.getIcoSize() ?: HCIIconSize.N) {
                            HCIIconSize.L -> MarkerSize.LARGE
                            HCIIconSize.N -> MarkerSize.NORMAL
                            HCIIconSize.S -> MarkerSize.SMALL
                            HCIIconSize.D -> MarkerSize.DOT
                            HCIIconSize.H -> MarkerSize.HIDDEN
                        }
                        val overlay = when (markerConfig.getOvlType() ?: HCIMapOverlayType.NONE) {
                            HCIMapOverlayType.PROD -> OverlayType.PROD
                            HCIMapOverlayType.NONE -> OverlayType.NONE
                        }
                        val cluster = when (markerConfig.getCluMode() ?: HCIMapClusterMode.OFF) {
                            HCIMapClusterMode.ALL -> ClusterMode.ALL
                            HCIMapClusterMode.KEY -> ClusterMode.KEY
                            HCIMapClusterMode.OFF -> ClusterMode.OFF
                        }
                        val markerIcon = CoroutineUtils.getOrNull(common2?.getIcoL(), markerConfig.getCluIcoX())?.let {
                            FragmentUtils.toStyledProductIcon(it, null)
                        }
                        markerConfigs.add(MarkerConfig(zoom, size, overlay, cluster, markerIcon))
                    }
                    add(ContentStyleTemplate(idx, markerConfigs))
                }
            })

            val netMapGroups = res.getNetMapGrpL()
            val groups = ArrayList<NetworkMapGroup>()
            val netMaps = ArrayList<ServerInfoNetworkMap>()
            common2?.getNetMapL()?.let { mapList ->
                for (mapGroup in netMapGroups) {
                    for (index in mapGroup.getNetworkMapRefL()) {
                        // Direct list indexing, so a reference outside getNetMapL() throws. With
                        // no network map list in common, both groups and netMaps stay empty.
                        val networkMap = mapList[index]
                        netMaps.add(
                            ServerInfoNetworkMap(
                                AppConstants.sanitize(networkMap.getPdfUri()?.getContent()?.getContent()),
                                mapGroup.getName(),
                                networkMap.getTags().takeIf { it.isNotEmpty() },
                                AppConstants.sanitize(networkMap.getThumbnailUri()?.getContent()?.getContent()),
                                AppConstants.sanitize(networkMap.getUri()?.getContent()?.getContent()),
                                AppConstants.sanitize(networkMap.getZipUri()?.getContent()?.getContent()),
                                networkMap.getCreator(),
                                networkMap.getHash(),
                                networkMap.getName(),
                                networkMap.getValidFrom(),
                                networkMap.getZipSize(),
                                networkMap.getHash(),
                            )
                        )
                    }
                    groups.add(NetworkMapGroup(mapGroup.getName(), mapGroup.getDesc()))
                }
            }

            val config = ConnectionGroup(groups, netMaps)
            // Same interned-literal lock idea for the network map file. The value is posted, so
            // LiveData observers see it on the main thread later, possibly after the file write.
            synchronized("networkmap_config.json") {
                ConfigStore.getConfigLiveData().postValue(config)
                synchronized("networkmap_config.json") {
                    AppConstants.writeJson(context, config, "networkmap_config.json")
                }
            }

            // parse client filters
            common2?.let { common ->
                val filterRefs = res.getCFltrRefL()
                // Keeps only filters whose position in the common filter list is referenced by
                // getCFltrRefL(). The !! throws if common carries no filter list.
                val clientFilters = common.getCFltrL()!!.filterIndexed { index, _ ->
                    CollectionUtils2.containsIndex(filterRefs, index)
                }

                val filters = ArrayList<ProductFilter>(CollectionUtils.sizeOrDefault(clientFilters, 10))
                for (filter in clientFilters) {
                    val filterId = filter.getFid()
                    val options = ArrayList<ProductFilterOption>()
                    for (option in filter.getOptL()) {
                        val value = option.getVal() ?: continue
                        val text = option.getGui()?.getTxt().orEmpty()
                        // Icon index is used unchecked, so an index outside getIcoL() throws.
                        val icon = option.getGui()?.getIcoX()?.let { common.getIcoL()[it] }?.let {
                            CoroutineUtils.toStyledIcon(it)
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
                    CoroutineUtils.getOrNull(icons, scoreGroup.getIcoX())?.let { setIcon(it.getRes()) }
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

                val initSortMode = ConnectionSortMode(CoroutineUtils.toScoringType(scoreGroup.getInitScoringType()))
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
                        ConnectionSortMode(CoroutineUtils.toScoringType(scoring.getType()), scoring.getName(), icon)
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

        @JvmStatic
        fun launchInContext(
            scope: CoroutineScope,
            coroutineContext: CoroutineContext,
            debounce: Boolean,
            block: suspend CoroutineScope.() -> Unit,
        ): LaunchedTask = launchWithFlag(scope, coroutineContext, SuspendFlag(debounce), true, block)
    }

    /**
     * True only for non-null, non-empty strings.
     */
    override fun apply(value: String?): Boolean = !value.isNullOrEmpty()

    override fun construct(): Any = ArrayList<Any>()

    override fun setEnabled(enabled: Boolean) {}

    override fun isEnabled(): Boolean = true
}
