package de.talnolor.data.rss

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.CalendarDate

/**
 * A push message received for the RSS channel [channelId] (table event); [visitDate] is set when
 * the user has opened the channel since.
 */
@Entity(tableName = "event")
data class RssEvent(
    @PrimaryKey val id: String,
    val channelId: String,
    val visitDate: CalendarDate?
)
