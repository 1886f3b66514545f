package app.talnolor

import android.content.Context
import android.util.Base64
import androidx.arch.core.util.Function
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIExternalContent
import de.talnolor.hci.model.HCITariffPrice
import de.talnolor.hci.model.HCITariffRef
import de.talnolor.hci.model.HCITariffRefType
import de.talnolor.hci.model.HCITariffResult
import de.talnolor.net.hci.HciJson
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketFetcher
import de.talnolor.utils.async

/**
 * Accepts a string only when it is not empty.
 */
object TariffUtils2 : Function<String, Boolean> {

    override fun apply(str: String): Boolean {
        return str.isNotEmpty()
    }

    /** The ticket fetchers of the app, named in its string resources and set by the application at start (TicketFetchers.fetchers). */
    @JvmStatic
    var fetchers: List<TicketFetcher> = emptyList()

    // dropped: kotlinx.coroutines' Symbol copies (fq2), only the LIB copies OwnerTargetFunction and ValueTransformer read them
    // @JvmField
    // val conditionFalse = fq2("CONDITION_FALSE")
    // @JvmField
    // val listEmpty = fq2("LIST_EMPTY")

    // dropped: kotlinx.serialization's internal asJsonDecoder/asJsonEncoder copies, only the LIB copies JsonElementSerializer and JsonLiteralSerializer call them
    // @JvmStatic
    // fun asJsonDecoder(decoder: Decoder): JsonDecoder =
    //     decoder as? JsonDecoder
    //         ?: throw IllegalStateException("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ${decoder::class}")
    //
    // @JvmStatic
    // fun asJsonEncoder(encoder: Encoder): JsonEncoder =
    //     encoder as? JsonEncoder
    //         ?: throw IllegalStateException("This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got ${encoder::class}")

    // dropped: kotlinx.coroutines' awaitCancellation copy, nothing calls it (the app uses the library)
    // /** Suspends until the calling coroutine is cancelled. */
    // @JvmStatic
    // suspend fun awaitUnit(): Nothing = suspendCancellableCoroutine { }

    // dropped: kotlinx.coroutines' internal shareIn channel configuration copy; lacks rg2 (ChannelFlowOperatorImpl) and wc (the default channel capacity), nothing calls it
    // @JvmStatic
    // @OptIn(InternalCoroutinesApi::class)
    // fun <T> Flow<T>.toBufferedChannel(): rg2<T> {
    //     val onBufferOverflow = BufferOverflow.SUSPEND
    //     // one value is replayed, the rest of the default capacity is buffered
    //     val bufferCapacity = maxOf(1, wc.a.b) - 1
    //     @Suppress("UNCHECKED_CAST")
    //     val channelFlow = this as? ChannelFlow<T>
    //     if (channelFlow != null) {
    //         // When the flow has no channel operators to drop, it is wrapped as a whole below with
    //         // the default buffer.
    //         val upstream = channelFlow.dropChannelOperators()
    //         if (upstream != null) {
    //             // Only the optional, buffered and rendezvous sentinels are remapped; an explicit
    //             // capacity is kept as is. Buffered capacity with the same overflow policy becomes
    //             // the default size minus the replayed slot, anything else in this group becomes 0.
    //             val capacity = when (channelFlow.capacity) {
    //                 // optional channel, buffered and rendezvous capacities
    //                 -3, -2, 0 ->
    //                     if (channelFlow.onBufferOverflow == onBufferOverflow && channelFlow.capacity != 0) bufferCapacity else 0
    //                 else -> channelFlow.capacity
    //             }
    //             return rg2(capacity, channelFlow.context, channelFlow.onBufferOverflow, upstream)
    //         }
    //     }
    //     return rg2(bufferCapacity, EmptyCoroutineContext, onBufferOverflow, this)
    // }

    @JvmStatic
    fun buildTariffResult(
        result: HCITariffResult,
        filterTariff: List<HCITariffRef>?,
        ticketTokenForSet: String?,
        hciCommon: HCICommon?
    ): Tariff {
        val orCreateMessagesList = ArrayList<Message>()
        if (hciCommon != null) {
            // Messages are resolved only when the common section is available; otherwise the lists
            // stay empty.
            HciUtils.addMessages(orCreateMessagesList, result.msgL, hciCommon, false, null)
        }
        val fareSetLis = result.fareSetL.mapIndexed { indexFareSet, fareSetResult ->
            val applyAll =
                !filterTariff.isNullOrEmpty() && filterTariff.any { it.type == HCITariffRefType.FS && it.fareSetX == indexFareSet }
            val openTariffsForSet = filterTariff?.filter { it.fareSetX == indexFareSet }

            val fareSetMessages = ArrayList<Message>()
            if (hciCommon != null) {
                HciUtils.addMessages(fareSetMessages, fareSetResult.msgL, hciCommon, false, null)
            }
            val fareList = fareSetResult.fareL.mapIndexed { indexFare, fareResult ->
                val isSelected = if (applyAll) true else !openTariffsForSet.isNullOrEmpty() &&
                        openTariffsForSet.any { it.type == HCITariffRefType.F && it.fareX == indexFare }

                val fareMessages = ArrayList<Message>()
                if (hciCommon != null) {
                    HciUtils.addMessages(fareMessages, fareResult.msgL, hciCommon, false, null)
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
                            shopContext = null,
                            name = ticketResult.name,
                            description = ticketResult.desc,
                            price = ticketResult.price.toPrice(),
                            externalContentObject = ticketResult.extCont.toExtContent(),
                            details = ticketResult.dtl,
                            showInOverview = isSelectedTicket,
                            filterProperties = null
                        )
                    }
                // A fare without tickets is offered as a single ticket built from the fare itself,
                // carrying the fare's token and filter properties.
                val ticketsLisResult = tickets.ifEmpty {
                    mutableListOf(
                        TariffTicket(
                            shopContext = fareResult.extCont?.text,
                            name = fareResult.name,
                            description = fareResult.desc,
                            price = fareResult.price.toPrice(),
                            externalContentObject = fareResult.extCont.toExtContent(),
                            details = fareResult.dtl,
                            showInOverview = isSelected,
                            filterProperties = filterProps
                        )
                    )
                }
                val tariffIcoRes = hciCommon?.icoL?.getOrNull(fareResult.icoX ?: -1)?.res

                TariffFare(
                    fareMessages = fareMessages,
                    caption = fareResult.name,
                    subline = fareResult.desc,
                    description = fareResult.dtl,
                    icon = tariffIcoRes,
                    options = ticketsLisResult,
                    price = fareResult.price.toPrice(),
                    extra = fareResult.extCont.toExtContent(),
                    info = fareResult.infoExt.toExtContent(),
                    filterProps = filterProps,
                    isFromPrice = fareResult.isFromPrice == true,
                    fromStop = SectionReference(1, fareResult.fSecId),
                    toStop = SectionReference(1, fareResult.tSecId)
                )
            }
            val icon = lazy { hciCommon?.icoL?.getOrNull(fareSetResult.icoX ?: -1)?.res }.value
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
                    val messages = ArrayList<Message>()
                    HciUtils.addMessages(messages, tariffInfoBoxGroup.msgL, hciCommon, false, null)
                    val stickers = tariffInfoBoxGroup.tariffInfoBoxL.map { tariffInfoBoxResult ->
                        val tariffInfoBoxMessages = ArrayList<Message>()
                        HciUtils.addMessages(tariffInfoBoxMessages, tariffInfoBoxResult.msgL, hciCommon, false, null)
                        // An icon index outside the common icon list yields no image instead of
                        // throwing.
                        val stickersImage = tariffInfoBoxResult.icoX?.takeIf { it in hciCommon.icoL.indices }?.let { icoX ->
                            hciCommon.icoL[icoX]
                        }
                        TariffInfoBox(
                            messages = tariffInfoBoxMessages,
                            fareSetList = tariffInfoBoxResult.fareSetRefL.map { fareSetLis[it] },
                            title = tariffInfoBoxResult.title,
                            externalContent = tariffInfoBoxResult.extCont.toExtContent(),
                            subline = tariffInfoBoxResult.subline,
                            description = tariffInfoBoxResult.description,
                            icon = stickersImage?.res,
                            price = tariffInfoBoxResult.price?.toPrice(),
                            fromSection = SectionReference(1, tariffInfoBoxResult.fSecId),
                            toSection = SectionReference(1, tariffInfoBoxResult.tSecId)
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
            extraTop = result.extCont.toExtContent(),
            extraTopSticky = result.extContActionBar.toExtContent(),
            leftSide = result.extContConSum.toExtContent(),
            rightSide = result.extContOverview.toExtContent(),
            tips = result.extContSticky.toExtContent(),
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
            bookingData = result.bkgData?.let { HciJson.getGson().toJson(it) },
            isTariffNewStructureNow = filterTariff?.firstOrNull()?.type == HCITariffRefType.TIBG
        )
    }

    // dropped: kotlinx.coroutines' delay copies (delayMillis, delay, toDelayMillis, independentInterceptor); lack ht (DefaultDelay), nothing calls them (the app uses the library)
    // @JvmStatic
    // @OptIn(InternalCoroutinesApi::class)
    // suspend fun delayMillis(timeMillis: Long) {
    //     // Zero and negative delays return at once without suspending.
    //     if (timeMillis <= 0) return // don't delay
    //     return suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
    //         // Long.MAX_VALUE suspends until cancelled
    //         if (timeMillis < Long.MAX_VALUE) {
    //             cont.context.independentInterceptor().scheduleResumeAfterDelay(timeMillis, cont)
    //         }
    //     }
    // }
    //
    // @JvmStatic
    // suspend fun delay(duration: Duration) {
    //     return delayMillis(duration.toDelayMillis())
    // }
    //
    // private fun Duration.toDelayMillis(): Long {
    //     // Positive durations shorter than a millisecond round up to 1 ms so they still suspend;
    //     // 500 microseconds becomes 1, zero and negative become 0.
    //     return if (isPositive()) inWholeMilliseconds.coerceAtLeast(1) else 0
    // }

    @JvmStatic
    fun loadTicket(context: Context, ticket: Ticket, onTicketLoaded: () -> Unit) {
        // Tickets that no registered fetcher can handle are silently ignored.
        ticket.findTicket()
            ?.let { fetcher -> async { fetcher.fetch(context, ticket, onTicketLoaded) } }
    }

    // @JvmStatic
    // @OptIn(InternalCoroutinesApi::class)
    // fun CoroutineContext.independentInterceptor(): Delay =
    //     this[ContinuationInterceptor] as? Delay ?: ht.a

    @JvmStatic
    fun Ticket.findTicket(): TicketFetcher? {
        // The first fetcher in list order that accepts the ticket wins.
        return fetchers.firstOrNull { it.canFetch(this) }
    }

    // dropped: kotlinx.coroutines' internal launchSharing copy, nothing calls it (the app uses the library)
    // @JvmStatic
    // fun <T> startSharing(
    //     scope: CoroutineScope,
    //     context: CoroutineContext,
    //     upstream: Flow<T>,
    //     shared: MutableSharedFlow<T>,
    //     started: SharingStarted,
    //     initialValue: T
    // ): Job {
    //     // eager sharing starts dispatched, every other strategy starts undispatched
    //     val start = if (started == SharingStarted.Eagerly) CoroutineStart.DEFAULT else CoroutineStart.UNDISPATCHED
    //     return scope.launch(context, start) {
    //         upstream.collect(shared)
    //     }
    // }

    // lacks sotContext, createSotContext and calendar of another version's ConnectionSearchResult (in no file); nothing calls it
    // @JvmStatic
    // fun createConnection(requestParams: ConnectionRequestParams, result: HCIResult): ConnectionSearchResult {
    //     // The result starts empty; fields are filled from the response by applyResult below.
    //     return ConnectionSearchResult(requestParams, emptyList(), emptyList(), false, false, null, null, null).apply {
    //         calendar = CalendarDate(0)
    //         applyResult(result, true, true)
    //         // The search-on-trip context is taken only from the first service result, and only
    //         // when it has that type.
    //         sotContext = (result.svcResL.firstOrNull()?.res as? HCIServiceResult_SearchOnTrip)?.let { sotResult ->
    //             createSotContext(sotResult.common, sotResult.sotCtxt)
    //         }
    //     }
    // }

    // lacks TalnolorViewNavigation, TalnolorView, MapScreen.create2, MapViewModel.forScreen2 and a suspend showConnection(Connection) (another version's, in no file); nothing calls it
    // @JvmStatic
    // fun start(talnolorViewNavigation: TalnolorViewNavigation, talnolorView: TalnolorView, connection: Connection) {
    //     val mapScreen = MapScreen.create2("default")
    //     mapScreen.title = talnolorView.title
    //     val activity = talnolorView.requireActivity()
    //     val mapViewModel = MapViewModel.forScreen2(activity, talnolorView, null)
    //     // The connection is shown in the map screen's lifecycle scope, so the work is cancelled
    //     // with that screen.
    //     mapScreen.lifecycleScope.launch {
    //         mapViewModel.showConnection(connection)
    //     }
    //     talnolorViewNavigation.navigateTo(mapScreen, 7)
    // }

    // dropped: okio's readByteString copy; lacks ya (BufferedSource) and c91 (ByteString) of okio's copies, nothing calls it
    // @JvmStatic
    // suspend fun readToEnd(source: ya): Serializable {
    //     return c91.F(source.k(Long.MAX_VALUE))
    // }

    private fun HCITariffPrice?.toPrice(): Price? = this?.amount?.let { Price(it, currency) }

    private fun HCIExternalContent?.toExtContent(): ExtContent? = this?.let { ExtContent(it.text, it.content?.type?.toString(), it.content?.content) }
}
