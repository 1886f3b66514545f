package app.talnolor

import android.content.Context

/**
 * Texts of the screen made fit for reading aloud in content descriptions.
 */
object TextFormatter {

    /**
     * A line or product name as a screen reader should read it: letters and digits that run
     * together are parted, so "S1" or "ICE705" are read as "S 1" and "ICE 705". Null stays null.
     */
    @JvmStatic
    fun format(text: String?): String? =
        text?.replace(Regex("(?<=\\p{L})(?=\\d)|(?<=\\d)(?=\\p{L})"), " ")

    /**
     * The content description of a list row: its non-empty [parts] read one after the other,
     * between the texts of [prefixRes] and [suffixRes] where they are set (0: none); [formatParts]
     * makes the parts fit for reading aloud ([format]).
     */
    @JvmStatic
    fun buildDescription(context: Context, formatParts: Boolean, prefixRes: Int, suffixRes: Int, vararg parts: String?): String =
        (listOf(if (prefixRes != 0) context.getString(prefixRes) else null) +
            parts.map { if (formatParts) format(it) else it } +
            listOf(if (suffixRes != 0) context.getString(suffixRes) else null))
            .filterNot { it.isNullOrEmpty() }.joinToString(", ")
}
