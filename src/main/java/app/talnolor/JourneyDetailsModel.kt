/*
 * Builds a display model of one journey from an HCI journey-details result, resolving indices into
 * the shared common tables. The init block runs once and fills messages, route segments, operation
 * days, line names and numbers, directions, attributes and the stop list. The getters later unwrap
 * these with !!, so they rely on init having completed. Ranges over stops are stored as StopRange
 * entries, with a null range standing for a value that spans the whole journey. Stops are found by
 * idx or locX through linear scans of journey.stopL.
 */
package app.talnolor

import androidx.annotation.NonNull
import de.talnolor.app.MainConfig
import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Stop
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIJourney
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIProduct
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIRemarkType
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails

class JourneyDetailsModel(
        @NonNull @JvmField var journey: HCIJourney,
        @JvmField var common: HCICommon,
        globalMessages: List<HCIMessage>,
        fpB: String?,
        fpE: String?
) : StopList {

    @JvmField var routeSegments: RouteSegments? = null

    @JvmField var operationDays: AttributeList<OperationDay>? = null
    @JvmField var attributes: AttributeList<Attribute>? = null
    @JvmField var lineNames: AttributeList<String>? = null
    @JvmField var productNumbers: AttributeList<String>? = null
    @JvmField var directions: AttributeList<String>? = null
    @JvmField var messages: MutableList<ListItemMessage>? = null
    @JvmField var stops: MutableList<Stop>? = null

    /**
     * Takes every input from the service result; a missing common block throws
     * NullPointerException through !!.
     */
    constructor(response: HCIServiceResult_JourneyDetails): this(
            response.journey,
            response.common!!,
            response.globMsgL,
            response.fpB,
            response.fpE
    )

    override fun getOperationDays(): JourneyPropertyList<OperationDay> =
            operationDays!!


    fun getRouteSegments() = routeSegments

    override fun getAttributes(): JourneyPropertyList<Attribute> = attributes!!
    override fun getNames() = lineNames!!
    override fun getNumbers() = productNumbers!!
    override fun getDirections() = directions!!

    override fun getMessageCount() = messages!!.size
    override fun getMessage(position: Int) = messages!![position]

    fun getStops(): MutableList<Stop> = stops!!
    override fun getStopCount() = journey.stopL.size

    /**
     * Position 0 gives a departure stop and the last position an arrival stop. In a one-stop
     * journey position 0 matches the first branch, so that stop becomes a departure stop.
     */
    override fun getStop(position: Int) = when (position) {
        0 -> JourneyStopImpl.createDepartureStop(common, journey.stopL[position], journey.approxDelay)
        getStopCount() - 1 -> JourneyStopImpl.createArrivalStop(common, journey.stopL[position], journey.approxDelay)
        else -> JourneyStopImpl.createStop(common, journey.stopL[position], journey.approxDelay)
    } as Stop

    override fun getDate() = journey.date.toServiceDate()
    override fun isPartial() = false

    /**
     * Loads nothing; it only reports completion to the callback when one is given.
     */
    fun loadDataForStop(loadRequest: LoadRequest?,
                                 callback: LoadDataCallback?) = callback?.onLoadingComplete() ?: Unit

    fun setRouteSegments(routeSegments: RouteSegments?) {
        this.routeSegments = routeSegments
    }

    fun hasRouteSegments() = routeSegments != null

    /**
     * The real-time last passed stop is preferred when it exists and procRT is non-negative; -1
     * means no stop index is known.
     */
    override fun getBaseStopIndex(): Int {
        val baseStop = if (journey.lPassStRT != null && journey.procRT.toInt() >= 0) journey.lPassStRT else journey.lPassSt
        return if (baseStop != null && baseStop.idx != null) baseStop.idx!!.toInt() else -1
    }

    /**
     * Uses the same condition as getBaseStopIndex, so progress and base stop come from the same
     * source.
     */
    override fun getProgress() = if (journey.lPassStRT != null && journey.procRT.toInt() >= 0) journey.procRT.toInt() else journey.proc.toInt()

    /**
     * Prepares the journey data (e.g. sections) for display.
     */
    init {

        // messages
        messages = ArrayList()
        (messages as ArrayList<ListItemMessage>).addAllSectionMessages(globalMessages, common, true, null)
        (messages as ArrayList<ListItemMessage>).appendSectionMessages(journey.msgL, common, false, null)

        // Route sections
        routeSegments = if(journey.polyG != null) PolylineDecoder.decode(common, journey.polyG!!) else null


        // operation days

        operationDays = AttributeList()
        if (journey.sDaysL.size > 0) {
            for (i in 0 until journey.sDaysL.size) {
                val sd = journey.sDaysL[i]
                // An operation day whose range runs from the first to the last stop gets a null
                // range, meaning the whole journey. A locX that is not found gives -1 as that
                // bound.
                val fd = indexOfStopLocX(sd.fLocX).let { start ->
                    indexOfStopLocX(sd.tLocX).let { end ->
                        if(start == 0 && end == (getStopCount() - 1))
                            null
                        else
                            StopRange<OperationDay>(start, end, null)
                    }
                }
                operationDays!!.add(RangedValue(sd.toOperationDay(fpB, fpE), fd))
            }
        }

        // products / line numbers

        val stopl = journey.stopL
        lineNames = AttributeList()
        productNumbers = AttributeList()
        // prodX must be set; it selects the product of the first segment.
        var currentProdX = journey.prodX!!
        var stopRangeStart = 0
        for (i in stopl.indices) {
            val journeyStop = stopl[i]
            // A segment closes when a stop's departure product differs from the current one, or at
            // the last stop. Example: five stops with product A, where stop 3 switches to B, give
            // A on 0..3 and B on 3..4, because adjacent segments share the switch stop.
            if (journeyStop.dProdX != null && journeyStop.dProdX!!.toInt() != currentProdX || i == stopl.size - 1) {
                val fd = StopRange<String>(stopRangeStart, i, null)
                lineNames!!.add(RangedValue((common.prodL[currentProdX] as HCIProduct).name, fd))
                productNumbers!!.add(RangedValue((common.prodL[currentProdX] as HCIProduct).number, fd))
                // At the last stop the product is not advanced, because dProdX there may be null.
                if (i != stopl.size - 1)
                    currentProdX = journeyStop.dProdX!!.toInt()
                stopRangeStart = i
            }
        }
        // An empty stop list never enters the loop, so the journey's product is added without a
        // range.
        if (stopl.size == 0) {
            lineNames!!.addUnranged((common.prodL[currentProdX] as HCIProduct).name)
            productNumbers!!.addUnranged((common.prodL[currentProdX] as HCIProduct).number)
        }

        // directions

        directions = AttributeList()
        // Directions hold a single unranged entry, the journey's direction text.
        directions!!.addUnranged(journey.dirTxt)

        // attributes

        attributes = AttributeList()
        for (i in 0 until journey.remL.size) {
            val remark = journey.remL[i]
            val hciremark = common.remL.itemAt(remark.remX) as HCIRemark
            if (hciremark.type == HCIRemarkType.A
                    || (MainConfig.instance.getBoolean("INFOTEXTS_FOR_TRAINS", false) && hciremark.type == HCIRemarkType.I)) {
                var start = indexOfStopIdx(remark.fIdx)
                var end = indexOfStopIdx(remark.tIdx)
                // Unresolved indices or a full first-to-last span give a null range. Example: fIdx
                // and tIdx that both map to stop 2 give StopRange(2, -1).
                val fd = if (start != -1 && end != -1 && !(start == 0 && end == getStopCount() - 1)) {
                    // a range covering a single stop is stored without an end index
                    if (start == end) end = -1
                    StopRange<Attribute>(start, end, null)
                } else
                    null
                attributes!!.add(RangedValue(SectionMessage(hciremark.code, hciremark.txtN, hciremark.prio), fd))
            }
        }

        // stops

        stops = ArrayList()

        // Every stop is built once here, so getStops returns ready objects instead of rebuilding
        // them on each call.
        for (i in 0 until getStopCount()) {
            stops!!.add(getStop(i))
        }
    }

    /**
     * Searches all journey stops for the one with the index idx and return its index in the
     * journey
     */
    fun indexOfStopIdx(idx: Int?): Int {
        // A null idx or no match returns -1; if indices repeat, the first match wins.
        if (idx == null) {
            return -1
        }

        for (i in journey.stopL.indices) {
            if (idx == journey.stopL[i].idx)
                return i
        }
        return -1
    }

    /**
     * Searches all journey stops for the one with the locX ref. value and return its index in the
     * journey
     */
    fun indexOfStopLocX(locX: Int?): Int {
        // Same lookup by locX: null or no match gives -1, and the first match wins.
        if (locX == null) {
            return -1
        }

        for (i in journey.stopL.indices) {
            if (locX == journey.stopL[i].locX)
                return i
        }
        return -1
    }
}
