package de.talnolor.data.rss

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.talnolor.ChannelImage

/**
 * An RSS channel (table channel): a feed read from [url], shown at [listPosition]. [pushId] is the
 * tag of its push subscription; empty (or null in the table) while it is not subscribed.
 */
@Entity(tableName = "channel")
class RssChannel(
    @PrimaryKey val id: String,
    val name: String?,
    val url: String?,
    val link: String?,
    val subscribable: Boolean,
    val automaticDisplay: Boolean,
    val description: String?,
    val publishDate: Long,
    val listPosition: Int,
    @Embedded(prefix = "image_") val icon: ChannelImage?,
    pushId: String?,
    val autoSubscribed: Boolean,
    val hasSubscribed: Boolean
) {
    @ColumnInfo(name = "pushId")
    val pushId: String = pushId ?: ""

    /** The channel's icon once loaded, else the drawable [fallback]. */
    fun getIconDrawable(context: Context, @DrawableRes fallback: Int): Drawable? =
        icon?.loadedImage?.let { BitmapDrawable(context.resources, it) } ?: ContextCompat.getDrawable(context, fallback)

    /** This channel with the push tag [pushId] (empty: not subscribed). */
    fun withPushId(pushId: String): RssChannel = RssChannel(id, name, url, link, subscribable, automaticDisplay,
        description, publishDate, listPosition, icon, pushId, autoSubscribed, hasSubscribed || pushId.isNotEmpty())

    override fun equals(other: Any?): Boolean = other is RssChannel && id == other.id && name == other.name &&
        url == other.url && link == other.link && subscribable == other.subscribable &&
        automaticDisplay == other.automaticDisplay && description == other.description &&
        publishDate == other.publishDate && listPosition == other.listPosition && icon == other.icon &&
        pushId == other.pushId && autoSubscribed == other.autoSubscribed && hasSubscribed == other.hasSubscribed

    override fun hashCode(): Int = ((id.hashCode() * 31 + (name?.hashCode() ?: 0)) * 31 + publishDate.hashCode()) * 31 + pushId.hashCode()

    override fun toString(): String = "RssChannel(id=$id, name=$name, url=$url, listPosition=$listPosition, pushId=$pushId)"
}
