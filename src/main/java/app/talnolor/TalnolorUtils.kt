package app.talnolor

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.arch.core.util.Function
import de.talnolor.app.MainConfig
import de.talnolor.data.Stop
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.request.connection.groups.RequestConfiguration
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIConnectionScoreGroup
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_Reconstruction
import de.talnolor.hci.model.HCIServiceResult_ServerInfo
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.maps.pojo.HaitiLayer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** Helpers for TALNOLOR server data, map layers, bitmap descriptors and coroutine launching. */
// InstanceConstructor (Gson's ObjectConstructor of ConstructorRegistry, LIB), Switchable and EnabledCheck are
// another version's interfaces in no file: construct, setEnabled and isEnabled stay as plain members.
class TalnolorUtils : Function<String?, Boolean> {

    companion object {
        @JvmField
        var ready: Boolean? = null

        @JvmField
        var appContext: Context? = null

        // lacks MapBitmapFactory (the Google map component's, a DUP left out, in no file)
        // @JvmField
        // var bitmapDescriptorFactory: MapBitmapFactory? = null

        @JvmStatic
        fun createBitmapDescriptor(bitmap: Bitmap?) {
            // lacks MapBitmapDescriptor, MapBitmapFactory (the Google map component's: its callers MapMarkerBase and GoogleMapCustomLocationMarkerHelper stay out)
            // // Checked before the factory, so a null bitmap fails even when no factory is set.
            // if (bitmap == null) {
                // throw NullPointerException("image must not be null")
            // }
            // return try {
                // val factory = bitmapDescriptorFactory
                // Preconditions.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized")
                // MapBitmapDescriptor(factory!!.fromBitmap(bitmap))
            // } catch (e: RemoteException) {
                // throw RemoteCallException(e)
            // }
        }

        /** The connection source of the search method, as the overview's single group "_" (the tree's SingleSourceConnectionRepository). */
        @JvmStatic
        fun createDataSource(application: Application, searchMethod: MainConfig.SearchMethod): ConnectionGroupHandler =
            when (searchMethod) {
                MainConfig.SearchMethod.OFFLINE ->
                    SingleSourceConnectionRepository(OfflineDataSource(application), "_")
                // ONLINE, and HYBRID (the tree has no repository combining both sources): the online source.
                else ->
                    SingleSourceConnectionRepository(OnlineDataSource(application), "_")
            }

        @JvmStatic
        fun hasValidStopTimes(stop: Stop?, departure: Boolean): Boolean {
            if (stop == null) return false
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
            // flag: SuspendFlag,
            attach: Boolean,
            block: suspend CoroutineScope.() -> Unit,
        ) {
            // lacks SuspendFlag, LaunchedTask, CoroutineTag (another version's, in no file); nothing built calls it
            // // Read once at launch time from the scope, not from the merged context passed to
            // // launch.
            // val tag = scope.coroutineContext[CoroutineTag]

            // // The flag is entered inside the coroutine, so onEnter happens only once the job
            // // starts on the given context, not at launch time.
            // val job = scope.launch(context) {
                // if (attach) {
                    // flag.onEnter()
                // }
                // try {
                    // block(this)
                // } catch (cause: Throwable) {
                    // // With a tag in the scope the error fails the job, otherwise the flag takes it.
                    // if (tag != null) {
                        // throw cause
                    // }
                    // flag.onError(cause)
                // }
            // }
            // // Runs on every completion, including cancellation, so the flag also receives
            // // CancellationException and errors rethrown from the tagged path above.
            // job.invokeOnCompletion { throwable ->
                // if (throwable != null) {
                    // flag.onError(throwable)
                // }
            // }
            // return LaunchedTask(job, flag)
        }

        /** Copies the server's settings of a map layer ([source], the tree's HaitiLayer of MapConfig) onto [target]. */
        @JvmStatic
        fun applyLayerSettings(target: BaseHaitiLayer, source: HaitiLayer) {
            target.minZoomlevel = source.minZoomlevel
            target.maxZoomlevel = source.maxZoomlevel
            target.hosts = source.hosts
            // An empty source url keeps the target's current url, while the bounding boxes and
            // notice are overwritten.
            source.url.takeIf { it.isNotEmpty() }?.let { target.url = it }
            // Any retina url is always cleared.
            target.retinaUrl = ""
            target.boundingBox = source.boundingBox
            target.boundingBoxMax = source.boundingBoxMax
            target.notice = source.notice
            target.alpha = source.alpha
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
                svcRes.getCommon()!!,
                svcRes.getOutGlobMsgL(),
            ).apply { fromReconstruction = true }
        }

        /**
         * Stores what a server info answers, as the built [ServerInfoLoader.processServerInfo] does (its map layer
         * configurations and content style templates are not read: the tree's HCIMapLayer has no fields, and
         * TemplateCache, ContentStyleTemplate and MarkerConfig are another version's).
         */
        @JvmStatic
        fun processServerInfo(result: HCIResult?, context: Context) {
            ServerInfoLoader.processServerInfo(result, context)
        }

        @JvmStatic
        fun buildConnectionGroups(
            res: HCIServiceResult_ServerInfo,
            scoreGroups: List<HCIConnectionScoreGroup>,
            icons: List<HCIIcon>?,
            totalRequests: HashMap<String, RequestConfiguration>,
        ): ArrayList<ConnectionGroupConfiguration> = ServerInfoLoader.buildConnectionGroups(res, scoreGroups, icons, totalRequests)

        @JvmStatic
        fun launchInContext(
            scope: CoroutineScope,
            coroutineContext: CoroutineContext,
            debounce: Boolean,
            block: suspend CoroutineScope.() -> Unit,
        ) {
            // lacks SuspendFlag, LaunchedTask (another version's, in no file); nothing built calls it
            // launchWithFlag(scope, coroutineContext, SuspendFlag(debounce), true, block)
        }
    }

    /**
     * True only for non-null, non-empty strings.
     */
    override fun apply(value: String?): Boolean = !value.isNullOrEmpty()

    fun construct(): Any = ArrayList<Any>()

    fun setEnabled(enabled: Boolean) {}

    fun isEnabled(): Boolean = true
}
