package de.talnolor.data.rss

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.ChannelImage

/**
 * One item of an RSS channel (table item). It is unread while [readDate] is unset or older than
 * [publishDate] (an item republished after it was read counts as unread again).
 */
@Entity(tableName = "item")
data class RssItem(
    @PrimaryKey val id: String,
    val channelId: String,
    val title: String?,
    val link: String?,
    val description: String?,
    val publishDate: Long,
    val category: String?,
    val readDate: Long?,
    @Embedded(prefix = "image_") val image: ChannelImage?
) {
    val isUnread: Boolean
        get() = readDate == null || readDate < publishDate
}
