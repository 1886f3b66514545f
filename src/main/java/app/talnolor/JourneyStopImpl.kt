/*
 * Turns one HCI journey stop into a Stop that the rest of the app reads through getters. The
 * companion factories do the work. Each one looks up the stop's location in the shared common.locL
 * and constructs the instance, whose init converts the location and adds that location's messages.
 * The factory then fills the arrival side, the departure side or both, adding attributes and the
 * stop's own messages. The section-based factories select a section from journey.secL and forward
 * its arr or dep stop, together with the journey's approxDelay flag.
 */
package app.talnolor

import de.talnolor.data.Location
import de.talnolor.data.Platform
import de.talnolor.data.Stop
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIJourneyStop
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIRemarkType

/**
 * Calling the constructor alone sets only location and the location's messages. Every time stays
 * at -1, platforms stay null, colours and offsets stay 0 and flags stay false until a factory or
 * caller assigns them.
 */
class JourneyStopImpl constructor(
    common: HCICommon,
    hciLoc: HCILocation
) : Stop {
    /**
     * Holds the single platform to show, not both. The factories store the real-time platform when
     * a change is flagged or no planned platform parsed, and otherwise the planned one.
     */
    private var departurePlatform: Platform? = null
    var departurePlatformChange: Boolean = false

    private var arrivalPlatform: Platform? = null
    var arrivalPlatformChange: Boolean = false

    var arrivalCanceled: Boolean = false
    var arrivalApproxDelay: Boolean = false
    var arrivalHideTime: Boolean = false

    var departureCanceled: Boolean = false
    var departureApproxDelay: Boolean = false
    var departureHideTime: Boolean = false

    /**
     * Set only when the HCI stop carries an alternative departure (indoorStart) or arrival
     * (indoorTarget) location index. Otherwise it stays null, and createStop never sets it.
     */
    private var indoorStart: Location? = null
    private var indoorTarget: Location? = null

    private var additionalStop: Boolean = false

    override fun isAdditionalStop(): Boolean {
        return this.additionalStop
    }

    /**
     * Defaults to 0 whenever the HCI stop gives no offset, so 0 cannot be told apart from a
     * missing value.
     */
    private var departureTimeZoneOffset: Int = 0
    private var arrivalTimeZoneOffset: Int = 0

    /**
     * -1 marks a time that was absent. Otherwise it holds the HciUtils.parseTime result:
     * arrivalTime from the scheduled aTimeS, rtArrivalTime from the real-time aTimeR, and the same
     * pattern on the departure side.
     */
    private var arrivalTime: Int = -1
    private var rtArrivalTime: Int = -1
    private var arrivalDelayColor: Int = 0
    private var departureTime: Int = -1
    private var rtDepartureTime: Int = -1
    private var departureDelayColor: Int = 0
    @JvmField val location: Location
    /**
     * Filled in two steps: the location's msgL during init, then the stop's own msgL via
     * addStopMessages. Location messages therefore come first.
     */
    private val messages: MutableList<Message> = ArrayList()
    /**
     * Receives only remarks of type A that the location's rRefL points to; the factories skip
     * every other remark type.
     */
    private val attributes: AttributeList<Attribute> = AttributeList<Attribute>()

    /**
     * The location must be converted before addMessages runs, because its name is passed along
     * with each message.
     */
    init {
        val converter = LocationConverter()
        this.location = converter.convert(common, hciLoc)
        HciUtils.addMessages(this.messages, hciLoc.msgL, common, false, this.location.name)
    }

    override fun getDeparturePlatform() = departurePlatform
    override fun getArrivalPlatform() = arrivalPlatform
    override fun getIndoorStart() = indoorStart
    override fun getIndoorTarget() = indoorTarget
    override fun getDepartureTimeZoneOffset() = departureTimeZoneOffset
    override fun getArrivalTimeZoneOffset() = arrivalTimeZoneOffset
    override fun getArrivalTime() = arrivalTime
    override fun getRtArrivalTime() = rtArrivalTime
    override fun getArrivalDelayColor() = arrivalDelayColor
    override fun getDepartureTime() = departureTime
    override fun getRtDepartureTime() = rtDepartureTime
    override fun getDepartureDelayColor() = departureDelayColor
    override fun getLocation() = location
    override fun getAttributes() = attributes

    /**
     * Valid indices run from 0 to getMessageCount() - 1. Anything outside that range makes the
     * list throw IndexOutOfBoundsException.
     */
    override fun getMessage(i: Int): Message {
        return this.messages[i]
    }

    override fun getMessageCount(): Int {
        return this.messages.size
    }

    override fun hasDeparturePlatformChange(): Boolean {
        return this.departurePlatformChange
    }

    override fun hasArrivalPlatformChange(): Boolean {
        return this.arrivalPlatformChange
    }

    override fun hasArrivalApproxDelay(): Boolean {
        return this.arrivalApproxDelay
    }

    override fun hasDepartureApproxDelay(): Boolean {
        return this.departureApproxDelay
    }

    override fun isArrivalCanceled(): Boolean {
        return this.arrivalCanceled
    }

    override fun isDepartureCanceled(): Boolean {
        return this.departureCanceled
    }

    /**
     * True, if the arrival time for this stop should not be displayed.
     */
    override fun isArrivalHideTime(): Boolean {
        return this.arrivalHideTime
    }

    /**
     * True, if the departure time for this stop should not be displayed.
     */
    override fun isDepartureHideTime(): Boolean {
        return this.departureHideTime
    }

    companion object {
        @JvmStatic
        fun createArrivalStopFromSection(
            journey: HCIConnection,
            common: HCICommon,
            section: Int
        ): JourneyStopImpl {
            // section must be a valid index into secL. conSection.arr!! throws when the section
            // has no arrival stop. When the section has no jny, approxDelay falls back to false.
            val conSection = journey.secL[section]
            return createArrivalStop(
                common,
                conSection.arr!!,
                if (conSection.jny != null) conSection.jny!!.approxDelay else false
            )
        }

        @JvmStatic
        fun createDepartureStopFromSection(
            journey: HCIConnection,
            common: HCICommon,
            section: Int
        ): JourneyStopImpl {
            // Mirrors the arrival variant: dep!! throws if the section lacks a departure stop, and
            // a missing jny gives approxDelay false.
            val conSection = journey.secL[section]
            return createDepartureStop(
                common,
                conSection.dep!!,
                if (conSection.jny != null) conSection.jny!!.approxDelay else false
            )
        }

        @JvmStatic
        fun createArrivalStop(
            common: HCICommon,
            plannedArrivalStop: HCIJourneyStop,
            approxDelay: Boolean
        ): JourneyStopImpl {
            // The location index is resolved through HciUtils.getElement. The cast throws if that
            // element is not an HCILocation.
            val hciLocation = HciUtils.getElement(common.locL, plannedArrivalStop.getLocX()) as HCILocation
            val plannedArrivalPlatform: Platform? = PlatformParser.parse(plannedArrivalStop.aPltfS)
            val realArrivalPlatform: Platform? = PlatformParser.parse(plannedArrivalStop.aPltfR)
            // A null scheduled or real-time string yields -1, matching the field defaults, so
            // callers test for -1 rather than null.
            val arrivalTimeS =
                if (plannedArrivalStop.aTimeS != null) HciUtils.parseTime(plannedArrivalStop.aTimeS) else -1
            val arrivalTime =
                if (plannedArrivalStop.aTimeR != null) HciUtils.parseTime(plannedArrivalStop.aTimeR) else -1
            val isCanceled: Boolean = plannedArrivalStop.aCncl
            val stop = JourneyStopImpl(common, hciLocation)

            stop.arrivalApproxDelay = approxDelay
            stop.arrivalPlatformChange = plannedArrivalStop.aPlatfCh
            // Example: planned "5", real "7". With aPlatfCh true the result is 7. With it false
            // the result is 5, even though the real value differs. If planned fails to parse, the
            // real platform is used, and it may itself be null.
            stop.arrivalPlatform =
                if (stop.arrivalPlatformChange || plannedArrivalPlatform == null) realArrivalPlatform else plannedArrivalPlatform
            stop.rtArrivalTime = arrivalTime
            stop.arrivalTime = arrivalTimeS

            stop.arrivalCanceled = isCanceled
            stop.additionalStop = plannedArrivalStop.isAdd
            stop.arrivalDelayColor = HciUtils.getIconColor(common, plannedArrivalStop.aIconRX)
            stop.arrivalHideTime = plannedArrivalStop.aHide

            // Abweichender Ankunftsort
            if (plannedArrivalStop.aLocX != null) {
                // Reads common.locL by aLocX directly rather than through HciUtils.getElement, so
                // an out-of-range index throws. The converted location only becomes indoorTarget;
                // the stop's main location is left unchanged.
                val altLocation = LocationConverter().convert(
                    common,
                    common.locL[plannedArrivalStop.aLocX!!] as HCILocation
                )
                // Copy of the alternative location with location type 102
                stop.indoorTarget = Location(
                    altLocation.name, 102, altLocation.geoPoint, altLocation.altitude,
                    altLocation.stationNumber, altLocation.provider, altLocation.distance,
                    altLocation.remoteId, altLocation.isToRefine, altLocation.icon,
                    altLocation.iconResource, altLocation.productMask, altLocation.wasCurrentPosition,
                    altLocation.accuracyInMeters, altLocation.infotexts, altLocation.interAppUrl,
                    altLocation.websiteURL, altLocation.dataGrids, altLocation.extraData,
                    altLocation.mainMast, altLocation.isMapSelectable, altLocation.tariff,
                    altLocation.extCont, altLocation.description, altLocation.contentStyle,
                    altLocation.mapDisplayMode, altLocation.mapMarkerContentStyleTemplateId,
                    altLocation.isFavorable, altLocation.isUpToDate, altLocation.products,
                    altLocation.childLocations, altLocation.floorInfo, null
                )
            }

            // Each rRefL entry indexes common's remark list. A remark of type A becomes a
            // SectionMessage built from its code, text and priority; other types are dropped.
            for (attrRef in hciLocation.rRefL) {
                val himRem = common.getRemL().get(attrRef)

                if (himRem.getType() == HCIRemarkType.A) {
                    stop.attributes.add(SectionMessage(himRem.code, himRem.txtN, himRem.getPrio()))
                }
            }

            // Runs after init has added the location's messages, so the stop's messages follow
            // them in the list.
            addStopMessages(stop, plannedArrivalStop, common)

            // Both offsets are copied even though only the arrival side is filled. A null offset
            // becomes 0.
            stop.departureTimeZoneOffset =
                plannedArrivalStop.getDTZOffset() ?: 0
            stop.arrivalTimeZoneOffset =
                plannedArrivalStop.getATZOffset() ?: 0

            return stop
        }

        /**
         * Create a JourneyStopImpl for the given departure stop.
         */
        @JvmStatic
        fun createDepartureStop(
            common: HCICommon,
            plannedDepartureStop: HCIJourneyStop,
            approxDelay: Boolean
        ): JourneyStopImpl {
            // Same steps as createArrivalStop but on the d-prefixed fields, so the arrival-side
            // fields keep their defaults except the two time zone offsets.
            val hciLocation = HciUtils.getElement(common.locL, plannedDepartureStop.getLocX()) as HCILocation
            val plannedDepartureTrack: Platform? =
                PlatformParser.parse(plannedDepartureStop.dPltfS)
            val realDepartureTrack: Platform? = PlatformParser.parse(plannedDepartureStop.dPltfR)
            val departureTimeS =
                if (plannedDepartureStop.dTimeS != null) HciUtils.parseTime(plannedDepartureStop.dTimeS) else -1
            val departureTime =
                if (plannedDepartureStop.dTimeR != null) HciUtils.parseTime(plannedDepartureStop.dTimeR) else -1
            val isCanceled: Boolean = plannedDepartureStop.dCncl
            val stop = JourneyStopImpl(common, hciLocation)
            stop.departureApproxDelay = approxDelay
            stop.departurePlatformChange = plannedDepartureStop.dPlatfCh
            // Platform choice matches the arrival side. With dPlatfCh true or an unparseable
            // planned track, the real track wins; otherwise the planned track is shown.
            stop.departurePlatform =
                if (stop.departurePlatformChange || plannedDepartureTrack == null) realDepartureTrack else plannedDepartureTrack
            stop.rtDepartureTime = departureTime
            stop.departureTime = departureTimeS

            stop.departureCanceled = isCanceled
            stop.additionalStop = plannedDepartureStop.isAdd
            stop.departureDelayColor = HciUtils.getIconColor(common, plannedDepartureStop.dIconRX)
            stop.departureHideTime = plannedDepartureStop.dHide

            // Abweichender Abfahrtsort
            if (plannedDepartureStop.dLocX != null) {
                // The alternative departure location is looked up by dLocX directly in
                // common.locL. It fills indoorStart and leaves location untouched.
                val altLocation = LocationConverter().convert(
                    common,
                    common.locL[plannedDepartureStop.dLocX!!] as HCILocation
                )
                // Copy of the alternative location with location type 102
                stop.indoorStart = Location(
                    altLocation.name, 102, altLocation.geoPoint, altLocation.altitude,
                    altLocation.stationNumber, altLocation.provider, altLocation.distance,
                    altLocation.remoteId, altLocation.isToRefine, altLocation.icon,
                    altLocation.iconResource, altLocation.productMask, altLocation.wasCurrentPosition,
                    altLocation.accuracyInMeters, altLocation.infotexts, altLocation.interAppUrl,
                    altLocation.websiteURL, altLocation.dataGrids, altLocation.extraData,
                    altLocation.mainMast, altLocation.isMapSelectable, altLocation.tariff,
                    altLocation.extCont, altLocation.description, altLocation.contentStyle,
                    altLocation.mapDisplayMode, altLocation.mapMarkerContentStyleTemplateId,
                    altLocation.isFavorable, altLocation.isUpToDate, altLocation.products,
                    altLocation.childLocations, altLocation.floorInfo, null
                )
            }

            // Same attribute filtering as the arrival factory: only type A remarks from the
            // location's rRefL are added.
            for (attrRef in hciLocation.rRefL) {
                val himRem = common.getRemL().get(attrRef)

                if (himRem.getType() == HCIRemarkType.A) {
                    stop.attributes.add(SectionMessage(himRem.code, himRem.txtN, himRem.getPrio()))
                }
            }

            // Appended after the location messages that init already added.
            addStopMessages(stop, plannedDepartureStop, common)

            // Both offsets are set from the same HCI stop; each becomes 0 when absent.
            stop.departureTimeZoneOffset =
                plannedDepartureStop.getDTZOffset() ?: 0
            stop.arrivalTimeZoneOffset =
                plannedDepartureStop.getATZOffset() ?: 0

            return stop
        }

        /**
         * Appends the HCI stop's msgL to the stop's message list, passing the stop's location
         * name. The parameter name notwithstanding, the arrival factory calls it too.
         */
        @JvmStatic
        fun addStopMessages(
            stop: JourneyStopImpl,
            plannedDepartureStop: HCIJourneyStop,
            common: HCICommon,
        ) {
            HciUtils.addMessages(
                stop.messages,
                plannedDepartureStop.getMsgL(),
                common,
                false,
                stop.location.name,
            )
        }

        /**
         * Fills both sides from one HCI stop, suited to an intermediate stop that has an arrival
         * and a departure. Unlike the other two factories, it never reads aLocX or dLocX, so
         * indoorStart and indoorTarget stay null.
         */
        @JvmStatic
        fun createStop(
            common: HCICommon,
            plannedDepartureStop: HCIJourneyStop,
            approxDelay: Boolean
        ): JourneyStopImpl {
            val hciLocation = HciUtils.getElement(common.locL, plannedDepartureStop.getLocX()) as HCILocation
            val plannedPlatDep: Platform? =
                PlatformParser.parse(plannedDepartureStop.dPltfS)
            val realPlatDep: Platform? = PlatformParser.parse(plannedDepartureStop.dPltfR)
            val departureTimeS =
                if (plannedDepartureStop.dTimeS != null) HciUtils.parseTime(plannedDepartureStop.dTimeS) else -1
            val departureTime =
                if (plannedDepartureStop.dTimeR != null) HciUtils.parseTime(plannedDepartureStop.dTimeR) else -1
            val isCanceledDep: Boolean = plannedDepartureStop.dCncl
            val stop = JourneyStopImpl(common, hciLocation)
            stop.departureApproxDelay = approxDelay
            stop.departurePlatformChange = plannedDepartureStop.dPlatfCh
            // Departure platform choice: the real platform when dPlatfCh is set or the planned one
            // is null, and the planned one otherwise.
            stop.departurePlatform =
                if (stop.departurePlatformChange || plannedPlatDep == null) realPlatDep else plannedPlatDep
            stop.rtDepartureTime = departureTime
            stop.departureTime = departureTimeS

            stop.departureCanceled = isCanceledDep
            stop.additionalStop = plannedDepartureStop.isAdd
            stop.departureDelayColor = HciUtils.getIconColor(common, plannedDepartureStop.dIconRX)
            stop.departureHideTime = plannedDepartureStop.dHide

            val plannedPlatArr: Platform? = PlatformParser.parse(plannedDepartureStop.aPltfS)
            val realPlatArr: Platform? = PlatformParser.parse(plannedDepartureStop.aPltfR)
            val arrivalTimeS =
                if (plannedDepartureStop.aTimeS != null) HciUtils.parseTime(plannedDepartureStop.aTimeS) else -1
            val arrivalTime =
                if (plannedDepartureStop.aTimeR != null) HciUtils.parseTime(plannedDepartureStop.aTimeR) else -1
            val isCanceledArr: Boolean = plannedDepartureStop.aCncl

            // The single approxDelay argument is applied to both the arrival and the departure
            // side.
            stop.arrivalApproxDelay = approxDelay
            stop.arrivalPlatformChange = plannedDepartureStop.aPlatfCh
            // Arrival platform is chosen independently of the departure one. For example, a change
            // flagged only on departure still shows the planned arrival platform.
            stop.arrivalPlatform =
                if (stop.arrivalPlatformChange || plannedPlatArr == null) realPlatArr else plannedPlatArr
            stop.rtArrivalTime = arrivalTime
            stop.arrivalTime = arrivalTimeS

            stop.arrivalCanceled = isCanceledArr
            stop.additionalStop = plannedDepartureStop.isAdd
            stop.arrivalDelayColor = HciUtils.getIconColor(common, plannedDepartureStop.aIconRX)
            stop.arrivalHideTime = plannedDepartureStop.aHide

            // Attributes come from the location's rRefL, keeping only remarks of type A, exactly
            // as in the single-sided factories.
            for (attrRef in hciLocation.rRefL) {
                val himRem = common.getRemL().get(attrRef)

                if (himRem.getType() == HCIRemarkType.A) {
                    stop.attributes.add(SectionMessage(himRem.code, himRem.txtN, himRem.getPrio()))
                }
            }

            addStopMessages(stop, plannedDepartureStop, common)

            // Offsets fall back to 0 when the HCI stop provides none.
            stop.departureTimeZoneOffset =
                plannedDepartureStop.getDTZOffset() ?: 0
            stop.arrivalTimeZoneOffset =
                plannedDepartureStop.getATZOffset() ?: 0

            return stop
        }
    }
}
