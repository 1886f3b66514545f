package app.talnolor

/**
 * A text to share: its title (the subject of a mail, the title of a calendar entry) and its text, given by the
 * server (ShareTrip, ShareLocation) or made from the connection by ShareTextBuilder in the form of [shareType].
 */
open class ShareContent @JvmOverloads constructor(subject: String? = null, @JvmField var text: String? = null) {
    @JvmField
    var title: String? = subject

    /** The connection shared; null for a location. */
    @JvmField
    var connection: Connection? = null

    var shareType: TripMode = TripMode.MAIL
}
