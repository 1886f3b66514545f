package app.talnolor

import android.content.Context
import android.util.Base64
import androidx.arch.core.util.Function
import androidx.lifecycle.lifecycleScope
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResult_SearchOnTrip
import de.talnolor.hci.model.HCITariffRef
import de.talnolor.hci.model.HCITariffRefType
import de.talnolor.hci.model.HCITariffResult
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketFetcher
import de.talnolor.utils.async
import java.io.Serializable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * Accepts a string only when it is not empty.
 */
object TariffUtils2 : Function<String, Boolean> {

    override fun apply(str: String): Boolean {
        return str.isNotEmpty()
    }

    lateinit var fetchers: ArrayList<TicketFetcher>

    @JvmField
    val conditionFalse = fq2("CONDITION_FALSE")
    @JvmField
    val listEmpty = fq2("LIST_EMPTY")

    @JvmStatic
    fun asJsonDecoder(decoder: Decoder): JsonDecoder =
        decoder as? JsonDecoder
            ?: throw IllegalStateException("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ${decoder::class}")

    @JvmStatic
    fun asJsonEncoder(encoder: Encoder): JsonEncoder =
        encoder as? JsonEncoder
            ?: throw IllegalStateException("This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got ${encoder::class}")

    /** Suspends until the calling coroutine is cancelled. */
    @JvmStatic
    suspend fun awaitUnit(): Nothing = suspendCancellableCoroutine { }

    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun <T> Flow<T>.toBufferedChannel(): rg2<T> {
        val onBufferOverflow = BufferOverflow.SUSPEND
        // one value is replayed, the rest of the default capacity is buffered
        val bufferCapacity = maxOf(1, wc.a.b) - 1
        @Suppress("UNCHECKED_CAST")
        val channelFlow = this as? ChannelFlow<T>
        if (channelFlow != null) {
            // When the flow has no channel operators to drop, it is wrapped as a whole below with
            // the default buffer.
            val upstream = channelFlow.dropChannelOperators()
            if (upstream != null) {
                // Only the optional, buffered and rendezvous sentinels are remapped; an explicit
                // capacity is kept as is. Buffered capacity with the same overflow policy becomes
                // the default size minus the replayed slot, anything else in this group becomes 0.
                val capacity = when (channelFlow.capacity) {
                    // optional channel, buffered and rendezvous capacities
                    -3, -2, 0 ->
                        if (channelFlow.onBufferOverflow == onBufferOverflow && channelFlow.capacity != 0) bufferCapacity else 0
                    else -> channelFlow.capacity
                }
                return rg2(capacity, channelFlow.context, channelFlow.onBufferOverflow, upstream)
            }
        }
        return rg2(bufferCapacity, EmptyCoroutineContext, onBufferOverflow, this)
    }

    @JvmStatic
    fun buildTariffResult(
        result: HCITariffResult,
        filterTariff: List<HCITariffRef>?,
        ticketTokenForSet: String?,
        hciCommon: HCICommon?
    ): Tariff {
        val orCreateMessagesList = ArrayList<Any>()
        if (hciCommon != null) {
            // Messages are resolved only when the common section is available; otherwise the lists
            // stay empty.
            addMessages(orCreateMessagesList, result.msgL, hciCommon, false, null)
        }
        val fareSetLis = result.fareSetL.mapIndexed { indexFareSet, fareSetResult ->
            val applyAll =
                !filterTariff.isNullOrEmpty() && filterTariff.any { it.type == HCITariffRefType.FS && it.fareSetX == indexFareSet }
            val openTariffsForSet = filterTariff?.filter { it.fareSetX == indexFareSet }

            val fareSetMessages = ArrayList<Any>()
            if (hciCommon != null) {
                addMessages(fareSetMessages, fareSetResult.msgL, hciCommon, false, null)
            }
            val fareList = fareSetResult.fareL.mapIndexed { indexFare, fareResult ->
                val isSelected = if (applyAll) true else !openTariffsForSet.isNullOrEmpty() &&
                        openTariffsForSet.any { it.type == HCITariffRefType.F && it.fareX == indexFare }

                val fareMessages = ArrayList<Any>()
                if (hciCommon != null) {
                    addMessages(fareMessages, fareResult.msgL, hciCommon, false, null)
                }
                val filterProps = run {
                    val extraData = HashMap<String, List<String>?>()
                    val filterProps = fareResult.filterProps
                    if (filterProps != null) {
                        // Each key is present whenever filter properties exist, even if its list
                        // is null.
                        extraData["REDUCTION"] = filterProps.cardL?.map { it.toString() }
                        extraData["TRAVELLER"] = filterProps.typePersL?.map { it.toString() }
                        extraData["USAGE"] = filterProps.usageL?.map { it.toString() }
                        extraData["COMFORT"] = filterProps.classL?.map { it.toString() }
                    }
                    extraData
                }
                val tickets =
                    fareResult.ticketL.mapIndexed { indexTicket, ticketResult ->

                        val isSelectedTicket = if (isSelected) true
                            else !openTariffsForSet.isNullOrEmpty() && openTariffsForSet.any { it.type == HCITariffRefType.T && it.ticketX == indexTicket }

                        TariffTicket(
                            id = null,
                            name = ticketResult.name,
                            desc = ticketResult.desc,
                            price = ticketResult.price.toPrice(),
                            extra = ticketResult.extCont.toExtContent(hciCommon),
                            info = ticketResult.dtl,
                            tokenForOffer = null,
                            isSelected = isSelectedTicket,
                            filterProps = null
                        )
                    }
                // A fare without tickets is offered as a single ticket built from the fare itself,
                // carrying the fare's token and filter properties.
                val ticketsLisResult = tickets.ifEmpty {
                    mutableListOf(
                        TariffTicket(
                            id = null,
                            name = fareResult.name,
                            desc = fareResult.desc,
                            price = fareResult.price.toPrice(),
                            extra = fareResult.extCont.toExtContent(hciCommon),
                            info = fareResult.dtl,
                            tokenForOffer = fareResult.extCont?.text,
                            isSelected = isSelected,
                            filterProps = filterProps
                        )
                    )
                }
                val tariffIcoRes = hciCommon?.icoL?.getOrNull(fareResult.icoX)?.res

                TariffFare(
                    fareMessages = fareMessages,
                    caption = fareResult.name,
                    subline = fareResult.desc,
                    description = fareResult.dtl,
                    icon = tariffIcoRes,
                    options = ticketsLisResult,
                    price = fareResult.price.toPrice(),
                    extra = fareResult.extCont.toExtContent(hciCommon),
                    info = fareResult.infoExt.toExtContent(hciCommon),
                    filterProps = filterProps,
                    isFromPrice = fareResult.isFromPrice,
                    fromStop = SectionReference(1, fareResult.fSecId),
                    toStop = SectionReference(1, fareResult.tSecId)
                )
            }
            val icon = lazy { hciCommon?.icoL?.getOrNull(fareSetResult.icoX)?.res }.value
            FareSet(
                messages = fareSetMessages,
                title = fareSetResult.name,
                description = fareSetResult.desc,
                options = fareList,
                icon = icon,
                fromStop = SectionReference(1, fareSetResult.fSecId),
                toStop = SectionReference(1, fareSetResult.tSecId)
            )
        }

        val tariffInfoGroups = run {
            // Info groups need the common section for their messages, so without it there are
            // none.
            if (hciCommon == null) emptyList()
            else buildList {
                // The mapped result is discarded; each group is added to the surrounding list
                // inside the lambda.
                result.tariffInfoBoxGroupL?.map { tariffInfoBoxGroup ->
                    val messages = ArrayList<Any>()
                    addMessages(messages, tariffInfoBoxGroup.msgL, hciCommon, false, null)
                    val stickers = tariffInfoBoxGroup.tariffInfoBoxL.map { tariffInfoBoxResult ->
                        val tariffInfoBoxMessages = ArrayList<Any>()
                        addMessages(tariffInfoBoxMessages, tariffInfoBoxResult.msgL, hciCommon, false, null)
                        // An icon index outside the common icon list yields no image instead of
                        // throwing.
                        val stickersImage = tariffInfoBoxResult.icoX?.takeIf { it in hciCommon.icoL.indices }?.let { icoX ->
                            hciCommon.icoL[icoX]
                        }
                        TariffInfoBox(
                            messages = tariffInfoBoxMessages,
                            fareSets = tariffInfoBoxResult.fareSetRefL.map { fareSetLis[it] },
                            title = tariffInfoBoxResult.title,
                            extra = tariffInfoBoxResult.extCont.toExtContent(hciCommon),
                            subline = tariffInfoBoxResult.subline,
                            description = tariffInfoBoxResult.description,
                            stickersImage = stickersImage?.res,
                            price = tariffInfoBoxResult.price?.toPrice(),
                            fromStop = SectionReference(1, tariffInfoBoxResult.fSecId),
                            toStop = SectionReference(1, tariffInfoBoxResult.tSecId)
                        )
                    }
                    add(
                        TariffInfoGroup(
                            messages = messages,
                            caption = tariffInfoBoxGroup.caption,
                            stickers = stickers
                        )
                    )
                }
            }
        }
        // additional data is Base64 encoded; undecodable values are passed on unchanged
        val ticketData =
            result.addData?.let {
                // An invalid Base64 string makes decode throw IllegalArgumentException, which is
                // caught so the raw value is used.
                try {
                    String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8)
                } catch (e: IllegalArgumentException) {
                    it
                }
            }
        return Tariff(
            messages = orCreateMessagesList,
            totalPrice = result.totalPrice.toPrice(),
            extraTop = result.extCont.toExtContent(hciCommon),
            extraTopSticky = result.extContActionBar.toExtContent(hciCommon),
            leftSide = result.extContConSum.toExtContent(hciCommon),
            rightSide = result.extContOverview.toExtContent(hciCommon),
            tips = result.extContSticky.toExtContent(hciCommon),
            infoGroups = tariffInfoGroups,
            fareSets = fareSetLis,
            tokenForSet = ticketTokenForSet,
            filterOptions = result.variantL?.run {
                map {
                    FilterOption(
                        caption = it?.text,
                        variantId = it?.trfCtx)
                }
            },
            ticketTokenForSet = ticketData,
            bookingData = result.bkgData?.asTicketbook(),
            isTariffNewStructureNow = filterTariff?.firstOrNull()?.type == HCITariffRefType.TIBG
        )
    }

    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    suspend fun delayMillis(timeMillis: Long) {
        // Zero and negative delays return at once without suspending.
        if (timeMillis <= 0) return // don't delay
        return suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
            // Long.MAX_VALUE suspends until cancelled
            if (timeMillis < Long.MAX_VALUE) {
                cont.context.independentInterceptor().scheduleResumeAfterDelay(timeMillis, cont)
            }
        }
    }

    @JvmStatic
    suspend fun delay(duration: Duration) {
        return delayMillis(duration.toDelayMillis())
    }

    private fun Duration.toDelayMillis(): Long {
        // Positive durations shorter than a millisecond round up to 1 ms so they still suspend;
        // 500 microseconds becomes 1, zero and negative become 0.
        return if (isPositive()) inWholeMilliseconds.coerceAtLeast(1) else 0
    }

    @JvmStatic
    fun loadTicket(context: Context, ticket: Ticket, onTicketLoaded: gb0) {
        // Tickets that no registered fetcher can handle are silently ignored.
        ticket.findTicket()
            ?.let { fetcher -> async { fetcher.fetchTicket(context, ticket, onTicketLoaded) } }
    }

    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun CoroutineContext.independentInterceptor(): Delay =
        this[ContinuationInterceptor] as? Delay ?: ht.a

    @JvmStatic
    fun Ticket.findTicket(): TicketFetcher? {
        // The first fetcher in list order that accepts the ticket wins; fetchers must be assigned
        // before this is called.
        return fetchers.firstOrNull { it.canFetch(this) }
    }

    @JvmStatic
    fun <T> startSharing(
        scope: CoroutineScope,
        context: CoroutineContext,
        upstream: Flow<T>,
        shared: MutableSharedFlow<T>,
        started: SharingStarted,
        initialValue: T
    ): Job {
        // eager sharing starts dispatched, every other strategy starts undispatched
        val start = if (started == SharingStarted.Eagerly) CoroutineStart.DEFAULT else CoroutineStart.UNDISPATCHED
        return scope.launch(context, start) {
            upstream.collect(shared)
        }
    }

    @JvmStatic
    fun createConnection(requestParams: ConnectionRequestParams, result: HCIResult): ConnectionSearchResult {
        // The result starts empty; fields are filled from the response by applyResult below.
        return ConnectionSearchResult(requestParams, emptyList(), emptyList(), false, false, null, null, null).apply {
            calendar = CalendarDate(0)
            applyResult(result, true, true)
            // The search-on-trip context is taken only from the first service result, and only
            // when it has that type.
            sotContext = (result.svcResL.firstOrNull()?.res as? HCIServiceResult_SearchOnTrip)?.let { sotResult ->
                createSotContext(sotResult.common, sotResult.sotCtxt)
            }
        }
    }

    @JvmStatic
    fun start(talnolorViewNavigation: TalnolorViewNavigation, talnolorView: TalnolorView, connection: Connection) {
        val mapScreen = MapScreen.create2("default")
        mapScreen.title = talnolorView.title
        val activity = talnolorView.requireActivity()
        val mapViewModel = MapViewModel.forScreen2(activity, talnolorView, null)
        // The connection is shown in the map screen's lifecycle scope, so the work is cancelled
        // with that screen.
        mapScreen.lifecycleScope.launch {
            mapViewModel.showConnection(connection)
        }
        talnolorViewNavigation.navigateTo(mapScreen, 7)
    }

    @JvmStatic
    suspend fun readToEnd(source: ya): Serializable {
        return c91.F(source.k(Long.MAX_VALUE))
    }
}
