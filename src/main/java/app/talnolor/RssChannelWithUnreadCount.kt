package app.talnolor

import androidx.room.Embedded
import de.talnolor.data.rss.RssChannel

/**
 * Ein Objekt der Klasse [RssChannel], ergänzt um eine Anzahl von ungelesenen Einträgen.
 */
data class RssChannelWithUnreadCount(
    @Embedded val channel: RssChannel,
    var unreadItemsCount: Int
)
