package app.talnolor

import android.content.Context
import android.util.Base64
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIExternalContent
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCITariffPrice
import de.talnolor.hci.model.HCITariffRef
import de.talnolor.hci.model.HCITariffRefType
import de.talnolor.hci.model.HCITariffResult
import de.talnolor.net.hci.HciJson
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketFetcher
import de.talnolor.utils.async

/**
 * The tariff of an HCI tariff result (TariffRepository2): fare sets, fares and tickets with their
 * prices, info boxes and variants. The mapping is the one of TariffUtils2.buildTariffResult (a merged
 * file left out of the build), on the field names of the app's tariff model; and the app's ticket
 * fetchers with the loading of a ticket through them (fetchers, loadTicket and findTicket of
 * TariffUtils2).
 */
object TicketFetchers {

    /** The ticket fetchers of the app, named in its string resources and set by the application at start. */
    @JvmStatic
    var fetchers: List<TicketFetcher> = emptyList()

    @JvmStatic
    fun loadTicket(context: Context, ticket: Ticket, onTicketLoaded: () -> Unit) {
        // Tickets that no registered fetcher can handle are silently ignored.
        ticket.findTicket()
            ?.let { fetcher -> async({ fetcher.fetch(context, ticket, onTicketLoaded) }) { } }
    }

    @JvmStatic
    fun Ticket.findTicket(): TicketFetcher? {
        // The first fetcher in list order that accepts the ticket wins.
        return fetchers.firstOrNull { it.canFetch(this) }
    }

    @JvmStatic
    fun buildTariffResult(
        result: HCITariffResult,
        filterTariff: List<HCITariffRef>?,
        ticketTokenForSet: String?,
        hciCommon: HCICommon?
    ): Tariff {
        val fareSets = result.fareSetL.mapIndexed { indexFareSet, fareSetResult ->
            // A fare set ref selects all its fares, fare and ticket refs single ones.
            val applyAll = !filterTariff.isNullOrEmpty() && filterTariff.any { it.type == HCITariffRefType.FS && it.fareSetX == indexFareSet }
            val openTariffsForSet = filterTariff?.filter { it.fareSetX == indexFareSet }
            val fares = fareSetResult.fareL.mapIndexed { indexFare, fareResult ->
                val isSelected = applyAll || !openTariffsForSet.isNullOrEmpty() &&
                        openTariffsForSet.any { it.type == HCITariffRefType.F && it.fareX == indexFare }
                val filterProps = HashMap<String, List<String>?>()
                fareResult.filterProps?.let {
                    filterProps["REDUCTION"] = it.cardL?.map { v -> v.toString() }
                    filterProps["TRAVELLER"] = it.typePersL?.map { v -> v.toString() }
                    filterProps["USAGE"] = it.usageL?.map { v -> v.toString() }
                    filterProps["COMFORT"] = it.classL?.map { v -> v.toString() }
                }
                val tickets = fareResult.ticketL.mapIndexed { indexTicket, ticketResult ->
                    TariffTicket(
                        name = ticketResult.name,
                        description = ticketResult.desc,
                        price = ticketResult.price.toPrice(),
                        externalContentObject = ticketResult.extCont.toExtContent(),
                        details = ticketResult.dtl,
                        showInOverview = isSelected || !openTariffsForSet.isNullOrEmpty() &&
                                openTariffsForSet.any { it.type == HCITariffRefType.T && it.ticketX == indexTicket }
                    )
                }.ifEmpty {
                    // A fare without tickets is offered as one ticket made of the fare itself, with
                    // the fare's token and filter properties.
                    listOf(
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
                TariffFare(
                    fareMessages = messages(fareResult.msgL, hciCommon),
                    caption = fareResult.name,
                    subline = fareResult.desc,
                    description = fareResult.dtl,
                    icon = icon(hciCommon, fareResult.icoX),
                    options = tickets,
                    price = fareResult.price.toPrice(),
                    extra = fareResult.extCont.toExtContent(),
                    info = fareResult.infoExt.toExtContent(),
                    filterProps = filterProps,
                    isFromPrice = fareResult.isFromPrice == true,
                    fromStop = SectionReference(1, fareResult.fSecId),
                    toStop = SectionReference(1, fareResult.tSecId)
                )
            }
            FareSet(
                messages = messages(fareSetResult.msgL, hciCommon),
                title = fareSetResult.name,
                description = fareSetResult.desc,
                options = fares,
                icon = icon(hciCommon, fareSetResult.icoX),
                fromStop = SectionReference(1, fareSetResult.fSecId),
                toStop = SectionReference(1, fareSetResult.tSecId)
            )
        }
        // Info groups need the common section for their messages, so without it there are none.
        val infoGroups = if (hciCommon == null) emptyList() else result.tariffInfoBoxGroupL.orEmpty().map { group ->
            TariffInfoGroup(
                messages = messages(group.msgL, hciCommon),
                caption = group.caption,
                stickers = group.tariffInfoBoxL.map { box ->
                    TariffInfoBox(
                        messages = messages(box.msgL, hciCommon),
                        fareSetList = box.fareSetRefL.map { fareSets[it] },
                        title = box.title,
                        externalContent = box.extCont.toExtContent(),
                        subline = box.subline,
                        description = box.description,
                        icon = icon(hciCommon, box.icoX),
                        price = box.price?.toPrice(),
                        fromSection = SectionReference(1, box.fSecId),
                        toSection = SectionReference(1, box.tSecId)
                    )
                }
            )
        }
        // additional data is Base64 encoded; undecodable values are passed on unchanged
        val ticketData = result.addData?.let {
            try {
                String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                it
            }
        }
        return Tariff(
            messages = messages(result.msgL, hciCommon),
            totalPrice = result.totalPrice.toPrice(),
            extraTop = result.extCont.toExtContent(),
            extraTopSticky = result.extContActionBar.toExtContent(),
            leftSide = result.extContConSum.toExtContent(),
            rightSide = result.extContOverview.toExtContent(),
            tips = result.extContSticky.toExtContent(),
            infoGroups = infoGroups,
            fareSets = fareSets,
            tokenForSet = ticketTokenForSet,
            filterOptions = result.variantL?.map { FilterOption(caption = it?.text, variantId = it?.trfCtx) },
            ticketTokenForSet = ticketData,
            bookingData = result.bkgData?.let { HciJson.getGson().toJson(it) },
            isTariffNewStructureNow = filterTariff?.firstOrNull()?.type == HCITariffRefType.TIBG
        )
    }

    private fun HCITariffPrice?.toPrice(): Price? = this?.amount?.let { Price(it, currency) }

    private fun HCIExternalContent?.toExtContent(): ExtContent? = this?.let { ExtContent(it.text, it.content?.type?.toString(), it.content?.content) }

    private fun icon(common: HCICommon?, icoX: Int?): String? = common?.icoL?.getOrNull(icoX ?: -1)?.res

    private fun messages(msgL: List<HCIMessage>?, common: HCICommon?): List<Message2> {
        val messages = ArrayList<Message2>()
        // Messages are resolved only when the common section is available.
        if (common != null) CoroutineUtils.addMessages(messages, msgL, common, false, null)
        return messages
    }
}
