package app.talnolor

import de.talnolor.hci.model.HCIShareMode

/**
 * The form a trip is shared in, one for each way of sending it, in ShareTextBuilder's order: a short one-line
 * text (SMS), a long text under a title (e-mail), a calendar entry's title and text. ShareTrip asks the server
 * for the text of the same mode.
 */
enum class TripMode(val shareMode: HCIShareMode) {
    SMS(HCIShareMode.SMS),
    MAIL(HCIShareMode.MAIL),
    CALENDAR(HCIShareMode.CAL)
}

/** The HCI share mode that a ShareTrip or ShareLocation request carries for a trip mode. */
fun toModes(mode: TripMode): HCIShareMode = mode.shareMode
