package app.talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.utils.AppUtils
import de.talnolor.utils.UiUtils

/**
 * A connection, or a location at a time, to share (JourneyExporter): its text is the server's where it can give
 * one (ConnectionExportTask), else ShareTextBuilder's; [share] sends it the way its form names.
 */
class ExportRequest private constructor(
    connection: Connection?,
    @JvmField val location: Location?,
    @JvmField val time: CalendarDate?,
    shareType: TripMode
) : ShareContent() {

    constructor(connection: Connection, shareType: TripMode) : this(connection, null, null, shareType)

    /** A location at a time (ForCalendarReference). */
    constructor(location: Location, time: CalendarDate?) : this(null, location, time, TripMode.MAIL)

    init {
        this.connection = connection
        this.shareType = shareType
    }

    /** Hands the text to the app that sends it: an SMS, else a mail with the title as its subject. */
    fun share(context: Context) {
        val intent = if (shareType == TripMode.SMS) {
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text)
        } else {
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text)
        }
        if (!AppUtils.startActivityIfAvailable(context, intent)) {
            UiUtils.showToast(context, context.getString(R.string.haf_export_failed))
        }
    }
}
