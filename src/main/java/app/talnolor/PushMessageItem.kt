package app.talnolor

import android.content.Context
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType

/**
 * One push message of the abo [abo] as the push message list shows it: the text, when it came and
 * whether it is new.
 */
class PushMessageItem<T : NotifySettings>(
    context: Context,
    val abo: T?,
    val title: String?,
    val message: String,
    val received: CalendarDate,
    val isNew: Boolean,
    val channelId: String?,
) {
    /** The time of receipt as the app writes dates and times. */
    val receivedText: String =
        StringUtils.getNiceDate(context, received, true, DateFormatType.NORMAL) + ", " + StringUtils.getNiceTime(context, received)
}
