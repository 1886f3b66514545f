package app.talnolor

import de.talnolor.data.Stop
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConSectionType
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIMessage

/**
 * A connection of a trip search (or reconstruction) answer of the HCI server: [connection] with
 * the answer's [common] lists it refers to, the timetable period [kind]..[target] (fpB..fpE, for
 * the operation days of its journeys) and the answer's global messages. Journey sections become
 * [ConnectionSectionJourney]s, all others (walk, bike, transfer, ...) [JourneySection]s.
 */
class SearchConnection(
    @JvmField val kind: String?,
    @JvmField val target: String?,
    @JvmField val connection: HCIConnection,
    @JvmField val common: HCICommon,
    globalMessages: List<HCIMessage>?
) : Connection {

    /** Set when the connection comes from a reconstruction rather than a search. */
    @JvmField
    var fromReconstruction: Boolean = false

    private var tariff: Tariff? = connection.trfRes?.let { TicketFetchers.buildTariffResult(it, null, it.trfCtxRecon, common) }

    private val messages = ArrayList<Message>()

    private val sections: List<ConnectionSection> = connection.secL.indices.map { index ->
        if (connection.secL[index].type == HCIConSectionType.JNY) {
            ConnectionSectionJourney(this, connection, common, index)
        } else {
            JourneySection(this, connection, common, index)
        }
    }

    init {
        HciUtils.addMessages(messages, globalMessages, common, true, null)
    }

    override fun setTariff(tariff: Tariff?) {
        this.tariff = tariff
    }

    override fun getTariff(): Tariff? = tariff

    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message? = messages.getOrNull(index)

    override fun getId(): String? = connection.cid

    override fun getChecksum(): String = connection.cksum ?: AppConstants.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL)

    override fun getChecksumAnyDay(): String = AppConstants.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY)

    override fun getReconstructionKey(): String? = connection.ctxRecon

    override fun getDate(): CalendarDate? = HciUtils.parseDate(connection.date)

    override fun getDepartureStop(): Stop = JourneyStopImpl.createDepartureStop(common, connection.dep, false)

    override fun getArrivalStop(): Stop = JourneyStopImpl.createArrivalStop(common, connection.arr, false)

    /**
     * The travel time as ddhhmm (days, hours, minutes), as the app's users of a connection's duration
     * read it (StringUtils.formatDurationPdb, the calendar export); the server gives it as (dd)hhmmss,
     * -1 when it gives none.
     */
    override fun getDuration(): Int {
        val time = HciUtils.parseTime(connection.dur)
        if (time < 0) return -1
        val minutes = time / 100 * 60 + time % 100
        return minutes / 1440 * 10000 + minutes % 1440 / 60 * 100 + minutes % 60
    }

    /** The sum of the sections' known distances, in metres. */
    override fun getDistance(): Int = sections.sumOf { maxOf(it.distance, 0) }

    override fun getSectionCount(): Int = sections.size

    override fun getSection(i: Int): ConnectionSection = sections[i]

    override fun findSection(sectionID: String?): ConnectionSection? =
        if (sectionID == null) null else sections.firstOrNull { it.note == sectionID }

    /** The changes between the public transport journeys of the connection. */
    override fun getChangeCount(): Int =
        maxOf(connection.secL.count { it.type == HCIConSectionType.JNY } - 1, 0)

    /** Only walk, only bike or only car when every section is of that kind; else NONE. */
    override fun getGisType(): TalnolorDataTypes.ConnectionGisType {
        val types = connection.secL.map { it.type }.toSet()
        return when {
            types == setOf(HCIConSectionType.WALK) -> TalnolorDataTypes.ConnectionGisType.WALKONLY
            types == setOf(HCIConSectionType.BIKE) -> TalnolorDataTypes.ConnectionGisType.BIKEONLY
            types.isNotEmpty() && types.all { it == HCIConSectionType.KISS || it == HCIConSectionType.PARK || it == HCIConSectionType.TAXI } ->
                TalnolorDataTypes.ConnectionGisType.CARONLY
            else -> TalnolorDataTypes.ConnectionGisType.NONE
        }
    }

    /** The worst change rating of its sections. */
    override fun getChangeRating(): TalnolorDataTypes.ChangeRating =
        sections.map { it.ratingType ?: TalnolorDataTypes.ChangeRating.NO_INFO }
            .maxByOrNull { it.ordinal } ?: TalnolorDataTypes.ChangeRating.NO_INFO

    /** Cancelled when a section is. */
    override fun getProblemState(): TalnolorDataTypes.ProblemState =
        if (sections.any { it.isCancelled }) TalnolorDataTypes.ProblemState.CANCEL else TalnolorDataTypes.ProblemState.INTIME

    override fun getSubscriptionState(): TalnolorDataTypes.SubscriptionState = TalnolorDataTypes.SubscriptionState.NO

    override fun getPushSubscriptionState(): TalnolorDataTypes.SubscriptionState = TalnolorDataTypes.SubscriptionState.NO

    override fun isSubscribable(): Boolean = false

    override fun isBookable(): Boolean = false

    override fun getReservationState(): TalnolorDataTypes.ReservationState = TalnolorDataTypes.ReservationState.UNKNOWN

    override fun getErrorType(): TalnolorDataTypes.ConnectionErrorType = TalnolorDataTypes.ConnectionErrorType.OK

    override fun getAlternatives(): TalnolorDataTypes.Alternatives = TalnolorDataTypes.Alternatives.NONE

    override fun getOperationDays(): OperationDay? = null

    override fun getOptions(): ConnectionOptions? = null

    override fun getDetailsInfo(): ConnectionDetailsInfo = object : ConnectionDetailsInfo {}

    override fun getSourceKey(): String? = null

    override fun getStatusCode(): Int = 0

    override fun getDescription(): String? = null

    override fun getPriority(): Int = 0

    override fun getHint(): Int = 0

    override fun isComplete(): Boolean = true
}
