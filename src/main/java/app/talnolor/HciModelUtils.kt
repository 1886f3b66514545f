package app.talnolor

import android.graphics.Color
import de.talnolor.data.StyledProductIcon
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.hci.model.HCIColor
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConnectionScoringType
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIMessage
import de.talnolor.hci.model.HCIProduct
import de.talnolor.hci.model.HCIRemark
import de.talnolor.hci.model.HCIServiceDays

/*
 * Helpers for reading the index-linked lists of an HCI answer (common.prodL, remL, icoL ...).
 */

/**
 * The element at an index of an HCI list, or null when the index is null or out of range.
 */
fun <T> List<T>?.itemAtOrNull(index: Int?): T? =
    if (this == null || index == null || index < 0 || index >= size) null else this[index]

/**
 * The element at an index of an HCI list; a null or bad index throws.
 */
fun <T> List<T>.itemAt(index: Int?): T = this[index!!]

/**
 * An HCI colour as an ARGB int; 0 (not set) for no colour.
 */
fun HCIColor?.toColorInt(): Int =
    if (this == null) 0 else Color.argb(a ?: 255, r ?: 0, g ?: 0, b ?: 0)

/**
 * The icon of a product or message: the icon's resource and colour, the product's names.
 */
fun HCIIcon?.toStyledProductIcon(product: HCIProduct?): StyledProductIcon =
    StyledProductIcon(
        this?.res,
        product?.name,
        0,
        this?.bg.toColorInt(),
        0,
        0,
        product?.nameS ?: this?.txt,
        this?.txt ?: product?.name,
        null
    )

/**
 * Adds the messages of an HCI message list (remarks referenced by remX) as list messages.
 */
fun MutableList<ListItemMessage>.addAllSectionMessages(
    msgL: List<HCIMessage>?,
    common: HCICommon,
    global: Boolean,
    contextName: String?
) {
    if (msgL == null) return
    for (msg in msgL) {
        val remark = common.remL.itemAtOrNull(msg.remX) as HCIRemark? ?: continue
        val icon = common.icoL.itemAtOrNull(remark.icoX) as HCIIcon?
        add(ListItemMessage(remark.txtS, remark.txtN, remark.txtL ?: remark.txtN, icon?.res, global, contextName, setOfNotNull(remark.type?.name)))
    }
}

/**
 * Appends the messages of an HCI message list after those already in the list.
 */
fun MutableList<ListItemMessage>.appendSectionMessages(
    msgL: List<HCIMessage>?,
    common: HCICommon,
    global: Boolean,
    contextName: String?
) = addAllSectionMessages(msgL, common, global, contextName)

/**
 * An HCI date ("yyyyMMdd") as a day; null when it is missing or no date.
 */
fun String?.toServiceDate(): CalendarDate? = DataUtils.parseDate(this)

/**
 * The operation days of a journey (bit field from the timetable period fpB..fpE, text). The HCI bit
 * field is hex, four days a digit from fpB on; the operation days give one character a day of the
 * period (PeriodBitfield), the missing days at its end as not running.
 */
fun HCIServiceDays.toOperationDay(fpB: String?, fpE: String?): OperationDay {
    val days = this
    return object : OperationDay() {
        override fun getBitField(): String? = days.sDaysB?.let { hex ->
            val bits = hex.map { it.digitToInt(16).toString(2).padStart(4, '0') }.joinToString("")
            val start = getStart()
            val end = getEnd()
            if (start == null || end == null) bits else (end.dayNumber - start.dayNumber + 1).let { bits.padEnd(it, '0').take(it) }
        }
        override fun getComment(): String? = days.sDaysR ?: days.sDaysI
        override fun getStart(): CalendarDate? = fpB.toServiceDate()
        override fun getEnd(): CalendarDate? = fpE.toServiceDate()
    }
}

/**
 * Adds the messages of an HCI message list (remarks referenced by remX) to a list of messages.
 */
fun MutableList<in ListItemMessage>.addAllMessages(
    msgL: List<HCIMessage>?,
    common: HCICommon,
    global: Boolean,
    contextName: String?
) = HciUtils.addMessages(this, msgL, common, global, contextName)

/**
 * An HCI date ("yyyyMMdd") as a day; a missing or bad date throws.
 */
fun String?.toCalendarDate(): CalendarDate =
    toServiceDate() ?: throw IllegalArgumentException("no HCI date: $this")

/**
 * An HCI time ("HHmmss" or "ddHHmmss") as hhmm (hours past 23 on later days); -1 for none.
 */
fun String?.toTime(): Int = HciUtils.parseTime(this)

/**
 * The sort order of a scoring type of the server: departure time, arrival time, travel time,
 * comfort; the others (price, CO2 ...) fall back to the automatic time order.
 */
fun HCIConnectionScoringType?.toSortType(): TalnolorDataTypes.ConnectionSortType = when (this) {
    HCIConnectionScoringType.DT -> TalnolorDataTypes.ConnectionSortType.TIME_DEPARTURE
    HCIConnectionScoringType.AT -> TalnolorDataTypes.ConnectionSortType.TIME_ARRIVAL
    HCIConnectionScoringType.TI -> TalnolorDataTypes.ConnectionSortType.DURATION
    HCIConnectionScoringType.CF -> TalnolorDataTypes.ConnectionSortType.COMFORT
    else -> TalnolorDataTypes.ConnectionSortType.TIME_AUTO
}
