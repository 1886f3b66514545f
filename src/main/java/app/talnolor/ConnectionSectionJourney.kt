/*
 * Presents one section of an HCI connection as a journey: the section's jny feeds the
 * TalnolorJourney base, and the section supplies departure and arrival stops, cancellation flags
 * and gis values. The init block precomputes messages, operation days, product name and number
 * ranges, type-A remark attributes, the polyline and the stop list, so most getters return stored
 * fields. Realtime values are preferred over planned ones where both exist, and service idx values
 * are mapped to stopL positions through findStopIndex.
 */
package app.talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Journey
import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Stop
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConSection
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIRemarkType
import kotlin.math.max

/**
 * sectionIndex must point at a section whose jny is non-null, since the superclass argument
 * dereferences it with !! before any other initialization.
 */
class ConnectionSectionJourney(
    config: SearchConnection,
    connection: HCIConnection,
    common: HCICommon,
    @JvmField val sectionIndex: Int
) : TalnolorJourney(common, connection.secL[sectionIndex].jny!!), ExtendedJourney {

    @JvmField
    val config: SearchConnection = config

    @JvmField
    val connection: HCIConnection = connection

    @JvmField
    val productNames: AttributeList<String>

    @JvmField
    val productNumbers: AttributeList<String>

    @JvmField
    val attributes: AttributeList<Attribute>

    @JvmField
    var polyline: RouteSegments?

    @JvmField
    val operationDays: AttributeList<OperationDay>

    /**
     * Filled in init in this order: journey HIM messages, section messages, then journey messages
     * with a stop offset.
     */
    @JvmField
    val messages2: MutableList<Message> = ArrayList()

    @JvmField
    val stops: List<Any?>

    @JvmField
    val section: HCIConSection = connection.secL[sectionIndex]

    override fun loadJourney(rc: LoadRequest, callback: LoadDataCallback?) {
        LoadDataTask(rc.context as Context, config, sectionIndex, this, callback).execute()
    }

    /**
     * Uses procRT only when a realtime last-passed stop exists and procRT is non-negative; for
     * example, procRT -1 falls back to the planned proc.
     */
    override fun getProgress(): Int {
        if (journey.lPassStRT != null && journey.procRT.toInt() >= 0) {
            return journey.procRT.toInt()
        }
        return journey.proc.toInt()
    }

    /**
     * Only an explicit false counts as cancelled; a missing dep, arr or flag compares unequal to
     * false and yields INTIME.
     */
    override fun getProblemState(): TalnolorDataTypes.ProblemState {
        if (section.dep?.dInR == false) return TalnolorDataTypes.ProblemState.CANCEL
        if (section.arr?.aOutR == false) return TalnolorDataTypes.ProblemState.CANCEL
        return TalnolorDataTypes.ProblemState.INTIME
    }

    override fun getRatingType(): TalnolorDataTypes.ChangeRating {
        // Planned rating is used when no realtime rating is available
        val chRating = if (journey.chRatingRT.toInt() != 0) {
            journey.chRatingRT.toInt()
        } else {
            journey.chRatingSoll.toInt()
        }
        // Example: chRatingRT 0 and chRatingSoll 4 give UNLIKELY; code 3 or any other unmapped
        // code gives NO_INFO.
        return when (chRating) {
            1 -> TalnolorDataTypes.ChangeRating.GUARANTEED
            2 -> TalnolorDataTypes.ChangeRating.REACHABLE
            4 -> TalnolorDataTypes.ChangeRating.UNLIKELY
            5 -> TalnolorDataTypes.ChangeRating.IMPOSSIBLE
            else -> TalnolorDataTypes.ChangeRating.NO_INFO
        }
    }

    /**
     * Like getChangeDuration, getTransfers and getPriceCount, this returns -1 when gis or its
     * field is absent.
     */
    override fun getCancelledCount(): Int {
        return section.gis?.posAlt?.toInt() ?: -1
    }

    /**
     * Applies the same realtime condition as getProgress and returns the stop's idx value, not its
     * position in stopL; -1 when no stop is set.
     */
    override fun getBaseStopIndex(): Int {
        val stop = if (journey.lPassStRT != null && journey.procRT.toInt() >= 0) {
            journey.lPassStRT
        } else {
            journey.lPassSt
        }
        return stop?.idx?.toInt() ?: -1
    }

    override fun getChangeDuration(): Int {
        return section.gis?.minAlt?.toInt() ?: -1
    }

    override fun getNumbers(): JourneyPropertyList<String> {
        return productNumbers
    }

    override fun getNames(): JourneyPropertyList<String> {
        return productNames
    }

    fun getDestinationName(useEvent: Boolean): String? {
        return HciUtils.getSectionDestination(section, useEvent)
    }

    override fun getDirections(): JourneyPropertyList<String>? {
        if (destination == null) return null
        val attributeList = AttributeList<String>()
        attributeList.add(destination)
        return attributeList
    }

    fun getGisContext(): String? {
        return section.gis?.ctx
    }

    override fun getTransfers(): Int {
        return section.gis?.negAlt?.toInt() ?: -1
    }

    override fun getTrackCount(): Int {
        return journey.chgDurR
    }

    override fun getMessage(index: Int): Message {
        return messages2[index]
    }

    override fun getMessageCount(): Int {
        return messages2.size
    }

    override fun getCount(): Int {
        return section.parJnyL.size
    }

    override fun getJourneyAt(index: Int): Journey {
        return TalnolorJourney(common, section.parJnyL[index])
    }

    override fun getPriceCount(): Int {
        return section.gis?.maxAlt?.toInt() ?: -1
    }

    /**
     * Always at least 2, because the departure and arrival stops come from the section: stopL
     * sizes 0, 1 or 2 give 2, and size 5 gives 5.
     */
    override fun getStopCount(): Int {
        return max(journey.stopL.size - 2, 0) + 2
    }

    override fun getNote(): String? {
        return section.id
    }

    override fun getRouteSegments(): RouteSegments? {
        return polyline
    }

    override fun setRouteSegments(polyline: RouteSegments?) {
        this.polyline = polyline
    }

    override fun getFirstStop(): Stop {
        return JourneyStopImpl.createArrivalStopFromSection(connection, common, sectionIndex)
    }

    override fun isExpanded(useEvent: Boolean): Boolean {
        return getDestinationName(useEvent) != null
    }

    override fun getLastStop(): Stop {
        return JourneyStopImpl.createDepartureStopFromSection(connection, common, sectionIndex)
    }

    fun isFixed(): Boolean {
        return false
    }

    /**
     * Middle indices read stopL at the same index, so they exist only when stopL has three or more
     * entries; with size 5, indices 1 to 3 map to stopL[1] to stopL[3].
     */
    override fun getStop(index: Int): Stop {
        if (index == 0) {
            return JourneyStopImpl.createDepartureStopFromSection(connection, common, sectionIndex)
        }
        if (index == getStopCount() - 1) {
            return JourneyStopImpl.createArrivalStopFromSection(connection, common, sectionIndex)
        }
        val section2 = connection.secL[sectionIndex]
        val approxDelay: Boolean = if (section2.jny != null) section2.jny!!.approxDelay else false
        return JourneyStopImpl.createStop(common, section2.jny!!.stopL[index], approxDelay)
    }

    override fun getDate(): CalendarDate {
        return HciUtils.parseDate(connection.date)!!
    }

    fun getStops(): List<Any?> {
        return stops
    }

    override fun getAttributes(): JourneyPropertyList<Attribute> {
        return attributes
    }

    override fun getDistance(): Int {
        return if (journey.dist == null) -1 else journey.dist!!.toInt()
    }

    override fun getDuration(): Int {
        return HciUtils.parseDuration(journey.durS)
    }

    override fun getOperationDays(): JourneyPropertyList<OperationDay> {
        return operationDays
    }

    override fun getPosition(): GeoPoint? {
        return if (journey.pos == null) null else GeoPoint(
            journey.pos!!.y.toInt(),
            journey.pos!!.x.toInt()
        )
    }

    fun hasPolyline(): Boolean {
        return polyline != null
    }

    /** The section's stops are a part of its journey's. */
    override fun isPartial(): Boolean = true

    override fun isCancelled(): Boolean = problemState == TalnolorDataTypes.ProblemState.CANCEL

    override fun hasRealtime(): Boolean {
        return true
    }

    /**
     * Linear search mapping a service idx value to its position in stopL; idx values [3, 4, 5] and
     * input 5 give 2, and null or no match gives -1.
     */
    fun findStopIndex(integer: Int?): Int {
        if (integer == null) return -1
        for (i in journey.stopL.indices) {
            if (integer == journey.stopL[i].idx) {
                return i
            }
        }
        return -1
    }

    /**
     * This block must stay after the section declaration, since property initializers and init
     * blocks run in order and section is read here and through getStop.
     */
    init {
        for (himMessageX in journey.himL) {
            val message = common.himL[himMessageX.himX.toInt()]
            messages2.add(HciUtils.createHimMessage(message, common, name))
        }
        HciUtils.addMessages(
            messages2,
            section.msgL,
            common,
            false,
            name
        )
        // The offset is the negated departure idx: -3 for dep idx 3, or 0 when dep or its idx is
        // missing.
        val firstIndex = section.dep?.idx?.toInt() ?: 0
        HciUtils.addMessagesWithOffset(
            messages2,
            journey.msgL,
            common,
            false,
            name,
            -firstIndex
        )
        operationDays = AttributeList()
        if (journey.sDaysL.size > 0) {
            for (i in journey.sDaysL.indices) {
                operationDays.add(
                    HciUtils.createOperationDay(
                        journey.sDaysL[i],
                        config.kind,
                        config.target
                    )
                )
            }
        }
        val stopList = journey.stopL
        val productList = AttributeList<String>()
        val sb = AttributeList<String>()
        // Starts from the journey's own product and throws if prodX is missing.
        var prodIndex = journey.prodX!!
        var stopStart = 0
        // Split the stops into ranges served by the same product
        for (i2 in stopList.indices) {
            val departureProdIndex = stopList[i2].dProdX
            // This parses as (dProdX present and different) or last stop, so a null dProdX never
            // splits. Each range runs from stopStart to i2 and the next one starts at i2, so
            // neighbouring ranges share their boundary stop. Example: prodX 0 and dProdX [0, 0, 1,
            // 1, 1] give product 0 over 0..2 and product 1 over 2..4.
            if (departureProdIndex != null && departureProdIndex.toInt() != prodIndex || i2 == stopList.size - 1) {
                val stopRange = StopRange<Any>(stopStart, i2, null)
                productList.add(RangedValue(common.prodL[prodIndex].name, stopRange))
                sb.add(RangedValue(common.prodL[prodIndex].number, stopRange))
                // At the last stop the range is closed without reading that stop's dProdX.
                if (i2 != stopList.size - 1) {
                    prodIndex = stopList[i2].dProdX!!
                }
                stopStart = i2
            }
        }
        // With no stops the loop adds nothing, so the product name and number are added without a
        // range.
        if (stopList.size == 0) {
            productList.add(common.prodL[prodIndex].name)
            sb.add(common.prodL[prodIndex].number)
        }
        productNames = productList
        productNumbers = sb
        attributes = AttributeList()
        for (ix in journey.remL.indices) {
            val remark = journey.remL[ix]
            val hciRemark = HciUtils.getItemAt(common.remL, remark.remX) as HCIRemark
            // Only type A remarks become attributes; all other types are skipped.
            if (hciRemark.type == HCIRemarkType.A) {
                val startIndex = findStopIndex(remark.fIdx)
                val endIndex = findStopIndex(remark.tIdx)
                var stopRange2: StopRange<Any>? = null
                // A range is kept only when both ends are found and they do not span the whole
                // stop list; with six stops, 0..5 gives a null range while 1..5 keeps it.
                if (startIndex != -1 && endIndex != -1 && (startIndex > 0 || endIndex < journey.stopL.size - 1)) {
                    stopRange2 = StopRange<Any>(startIndex, endIndex, null)
                }
                attributes.add(
                    RangedValue(
                        SectionMessage(hciRemark.code, hciRemark.txtN, hciRemark.prio),
                        stopRange2
                    )
                )
            }
        }
        // There is no polyline when polyG is absent; setRouteSegments can set one later.
        polyline = if (journey.polyG != null) RouteUtils.createRouteSegments(common, journey.polyG!!) else null
        val stopItemList = ArrayList<Any?>()
        for (i4 in 0 until getStopCount()) {
            stopItemList.add(getStop(i4))
        }
        stops = stopItemList
    }
}
