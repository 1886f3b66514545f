/*
 * Presents one stop of an HCI journey (journey.stbStop) through the Stop interface, for either its
 * departure or its arrival side as isDeparture picks. The constructor resolves the stop's location
 * from common.locL and gathers one message list that getMessageCount and getMessage read. Each
 * arrival time, platform, cancel and offset getter returns its empty value (-1, null, false or 0)
 * when isDeparture is true, and each departure one does so when it is false. Delay colors,
 * approximate-delay flags, isAdditionalStop and attributes are not gated by side.
 */
package app.talnolor

import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Location
import de.talnolor.data.Platform
import de.talnolor.data.Stop
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIJourney
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIProduct
import de.talnolor.hci.model.HCIRemarkType

class JourneyStopAdapter(
    private val common: HCICommon,
    private val journey: HCIJourney,
    private val isDeparture: Boolean
) : Stop {

    /**
     * Construction fails with AssertionError when journey.stbStop is null, so the getters read
     * stop without null checks.
     */
    private val stop = journey.stbStop ?: throw AssertionError("stbStop == null")
    private val location: Location
    private val messages: ArrayList<Message> = ArrayList()

    init {
        val converter = LocationConverter()
        // Both the location and the location's messages come from the same common.locL entry
        // picked by stop.locX.
        val talnolorLocation = HciUtils.getElement(common.locL, stop.locX) as HCILocation
        location = converter.convert(common, talnolorLocation)

        // Messages are added in this order: location messages, then HIM messages, then journey
        // messages; getMessage indexes follow that order.
        HciUtils.addMessages(
                messages,
                (HciUtils.getElement(common.locL, stop.locX) as HCILocation).msgL,
                common,
                false,
                location.name
        )
        // Each himL entry's himX indexes common.himL; every HIM message is labelled with the
        // journey's product name.
        for (himMsgX in journey.himL) {
            val himMsg = common.himL[himMsgX.himX]
            messages.add(
                    HciUtils.createHimMessage(
                            himMsg,
                            common,
                            (HciUtils.getElement(common.prodL, journey.prodX) as HCIProduct).name
                    )
            )
        }
        HciUtils.addJourneyMessages(
                messages,
                journey.msgL,
                common,
                false,
                (HciUtils.getElement(common.prodL, journey.prodX) as HCIProduct).name
        )
    }


    override fun hasArrivalApproxDelay(): Boolean {
        return journey.approxDelay
    }

    /**
     * Not checked against isDeparture, so both sides return a color: aIconRX here, dIconRX for
     * departure.
     */
    override fun getArrivalDelayColor(): Int {
        return if (journey.stbStop != null) HciUtils.getIconColor(
                common,
                journey.stbStop!!.aIconRX
        ) else 0
    }

    override fun isArrivalCanceled(): Boolean {
        // Example: on the arrival side, aOutR false gives true, aOutR null with aCncl false gives
        // false; on the departure side this is always false.
        return !isDeparture && (stop.aOutR != null && !stop.aOutR!! || stop.aCncl)
    }

    override fun getArrivalTime(): Int {
        // -1 means no time; this is also returned when the scheduled time string is missing.
        return if (isDeparture || stop.aTimeS == null) -1 else HciUtils.parseTime(stop.aTimeS)
    }

    override fun getRtArrivalTime(): Int {
        return if (isDeparture || stop.aTimeR == null) -1 else HciUtils.parseTime(stop.aTimeR)
    }

    override fun getArrivalPlatform(): Platform? {
        // A non-null aPltfR is preferred over aPltfS.
        return if (isDeparture) null else PlatformParser.parse(if (stop.aPltfR != null) stop.aPltfR else stop.aPltfS)
    }

    override fun hasArrivalPlatformChange(): Boolean {
        return !isDeparture && stop.aPlatfCh
    }

    override fun isArrivalHideTime(): Boolean {
        return false
    }

    override fun getArrivalTimeZoneOffset(): Int {
        // A missing offset reads as 0, the same as on the departure side.
        return if (isDeparture || stop.getATZOffset() == null) 0 else stop.getATZOffset()!!
    }

    override fun hasDepartureApproxDelay(): Boolean {
        return journey.approxDelay
    }

    override fun getDepartureDelayColor(): Int {
        return if (journey.stbStop != null) HciUtils.getIconColor(common, journey.stbStop!!.dIconRX) else 0
    }

    override fun isDepartureCanceled(): Boolean {
        // Example: on the departure side, dInR false or dCncl true gives true; on the arrival side
        // this is always false.
        return isDeparture && (stop.dInR != null && !stop.dInR!! || stop.dCncl)
    }

    override fun getDepartureTime(): Int {
        return if (!isDeparture || stop.dTimeS == null) -1 else HciUtils.parseTime(stop.dTimeS)
    }

    override fun getRtDepartureTime(): Int {
        return if (!isDeparture || stop.dTimeR == null) -1 else HciUtils.parseTime(stop.dTimeR)
    }

    override fun getDeparturePlatform(): Platform? {
        return if (isDeparture) PlatformParser.parse(if (stop.dPltfR != null) stop.dPltfR else stop.dPltfS) else null
    }

    override fun hasDeparturePlatformChange(): Boolean {
        return isDeparture && stop.dPlatfCh
    }

    override fun isDepartureHideTime(): Boolean {
        return false
    }

    override fun getDepartureTimeZoneOffset(): Int {
        return if (!isDeparture || stop.getDTZOffset() == null) 0 else stop.getDTZOffset()!!
    }

    override fun isAdditionalStop(): Boolean {
        return stop.isAdd
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    override fun getMessage(index: Int): Message? {
        // The index must be in 0 until getMessageCount(); any other index throws instead of
        // returning null.
        return messages[index]
    }

    /**
     * A new list is built on each call from the remarks that the stop's location references; only
     * remarks of type A are kept, and with none the list is empty.
     */
    override fun getAttributes(): JourneyPropertyList<Attribute>? {
        val result = AttributeList<Attribute>()
        for (remarkX in (HciUtils.getElement(common.locL, stop.locX) as HCILocation).rRefL) {
            val remark = common.remL[remarkX]
            if (remark.type === HCIRemarkType.A) {
                result.addAttribute(SectionMessage(remark.code, remark.txtN, remark.prio))
            }
        }
        return result
    }

    override fun getLocation(): Location? {
        return location
    }

    override fun getIndoorStart(): Location? {
        return null
    }

    override fun getIndoorTarget(): Location? {
        return null
    }
}
