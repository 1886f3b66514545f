package app.talnolor

/**
 * One received push message. [values] holds the message's fields together with the entries of its
 * "appInfo" field (`key=value` pairs separated by `;`), which name the subscription ("sid"), the
 * kind of message ("type": 0 connection, 1 news, 2 line, 3 interval, 4/5 journey and region) and
 * options such as "nosound"; an entry of appInfo overrides a message field of the same name.
 */
class PushData(messageData: Map<String, String>) {

    val values: Map<String, String> = LinkedHashMap(messageData).apply {
        messageData["appInfo"]?.split(';')?.forEach { entry ->
            val split = entry.indexOf('=')
            if (split > 0) put(entry.substring(0, split).trim(), entry.substring(split + 1).trim())
        }
    }

    /** The kind of message; -1 when it names none. */
    val type: Int = values["type"]?.toIntOrNull() ?: -1

    /** The id of its notification: the same subscription and kind replace their last notification. */
    val notificationId: Int = ((values["sid"] ?: "") + "|" + type).hashCode()
}
