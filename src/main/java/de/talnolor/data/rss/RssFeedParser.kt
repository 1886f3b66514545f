/*
 * Parses an RSS or Atom-style XML stream into one RssChannel with its RssItems in a single pass of
 * a pull parser. parse collects channel-level tag text in one map and each item's tag text in a
 * per-item map. toItem turns each finished item map into an RssItem whose id is prefixed with the
 * channel id. parseDate, used by both, turns feed date strings into epoch milliseconds.
 */
package de.talnolor.data.rss

import android.util.Xml
import app.talnolor.ChannelImage
import app.talnolor.ChannelWithItems
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads an RSS 2.0 feed (rss/channel with title, link, description, pubDate, image/url and its
 * items with guid, title, link, description, pubDate, category and an image enclosure) into the
 * channel [channelId] at [listPosition] and its items.
 */
class RssFeedParser(
    private val channelId: String,
    private val url: String,
    private val listPosition: Int,
    private val subscribable: Boolean
) {

    fun parse(input: InputStream): ChannelWithItems {
        val parser = Xml.newPullParser()
        // With namespace processing off, prefixed tags keep their prefix in the name, which is why
        // the cases below match literal names such as media:content.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // A null encoding lets the parser work out the encoding from the stream and its XML
        // declaration.
        parser.setInput(input, null)
        val channel = HashMap<String, String>()
        val items = ArrayList<RssItem>()
        var item: HashMap<String, String>? = null
        // True only between the start and end of an image tag outside any item, so its child tags
        // go to the channel under an image: prefix.
        var inImage = false
        val text = StringBuilder()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    // Text holds only what came since the latest start or end tag, so a tag's
                    // value is the text just before its end tag, e.g. <title>News</title> gives
                    // News.
                    text.setLength(0)
                    when (parser.name) {
                        "item", "entry" -> item = HashMap()
                        "image" -> inImage = item == null
                        "enclosure", "media:content", "media:thumbnail" -> {
                            val type = parser.getAttributeValue(null, "type")
                            val imageUrl = parser.getAttributeValue(null, "url")
                            // Only an image type or no type counts, and putIfAbsent keeps the
                            // first qualifying URL of the item.
                            if (item != null && imageUrl != null && (type == null || type.startsWith("image/"))) {
                                item.putIfAbsent("image", imageUrl)
                            }
                        }
                    }
                }
                XmlPullParser.TEXT, XmlPullParser.CDSECT -> text.append(parser.text)
                XmlPullParser.END_TAG -> {
                    val name = parser.name
                    val value = text.toString().trim()
                    val current = item
                    when {
                        name == "item" || name == "entry" -> {
                            current?.let { items.add(toItem(it)) }
                            item = null
                        }
                        name == "image" -> inImage = false
                        // Only non-empty values are stored and the first occurrence of a name
                        // wins, so a second category tag in the same item is ignored.
                        current != null -> if (value.isNotEmpty()) current.putIfAbsent(name, value)
                        inImage -> if (value.isNotEmpty()) channel.putIfAbsent("image:$name", value)
                        else -> if (value.isNotEmpty()) channel.putIfAbsent(name, value)
                    }
                    text.setLength(0)
                }
            }
            event = parser.next()
        }
        val imageUrl = channel["image:url"]
        // The date falls back from pubDate to lastBuildDate to the newest item date, and to 0 when
        // the feed has no items either.
        val rssChannel = RssChannel(
            channelId, channel["title"], url, channel["link"], subscribable, false, channel["description"],
            parseDate(channel["pubDate"] ?: channel["lastBuildDate"]) ?: (items.maxOfOrNull { it.publishDate } ?: 0L),
            listPosition, imageUrl?.let { ChannelImage(it, channel["image:link"], null) }, null, false, false
        )
        return ChannelWithItems(rssChannel, items)
    }

    private fun toItem(values: Map<String, String>): RssItem {
        // The key falls back from guid to id to link, then to title|pubDate, e.g. title Hi and
        // pubDate X give Hi|X. The channel id prefix keeps ids of different channels apart.
        val key = values["guid"] ?: values["id"] ?: values["link"] ?: (values["title"] + "|" + values["pubDate"])
        return RssItem(
            "$channelId:$key", channelId, values["title"], values["link"], values["description"],
            parseDate(values["pubDate"] ?: values["published"] ?: values["updated"]) ?: 0L,
            values["category"], null, values["image"]?.let { ChannelImage(it, values["link"], null) }
        )
    }

    companion object {
        private val DATE_FORMATS = arrayOf("EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm Z",
            "yyyy-MM-dd'T'HH:mm:ssXXX")

        /** The time of an RSS (RFC 822) or Atom (ISO 8601) date in milliseconds, or null. */
        @JvmStatic
        fun parseDate(value: String?): Long? {
            // Null, empty or blank input returns null without trying any format.
            if (value.isNullOrBlank()) return null
            // Formats are tried in order and the first that parses wins. For example,
            // 2003-06-10T04:00:00Z fails the three RFC 822 patterns and matches the ISO one.
            for (format in DATE_FORMATS) {
                try {
                    // Locale.US keeps English day and month names parseable whatever the device
                    // locale. A new formatter for each try means no formatter state is shared
                    // between calls.
                    return SimpleDateFormat(format, Locale.US).parse(value.trim())?.time
                } catch (e: ParseException) {
                    // next format
                }
            }
            return null
        }
    }
}
