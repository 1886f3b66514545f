package app.talnolor

import android.content.Context
import de.talnolor.spf.R

/**
 * The time offsets that a leg's partial search (the details' partial search dialog) offers, in minutes
 * (haf_partialsearch_offsets), with their texts for the dialog's time picker; the first is the default.
 */
class PartialSearchOffsets(context: Context) {
    @JvmField val offsets: IntArray = context.resources.getIntArray(R.array.haf_partialsearch_offsets)

    @JvmField val displayedValues: Array<String> = offsets.map { context.getString(R.string.haf_partialsearch_offset, it) }.toTypedArray()

    /** The picker's highest index. */
    @JvmField val maxValue: Int = offsets.size - 1

    /** The offset used when the dialog shows no time picker (PARTIAL_SEARCH_TIMECHOOSER off). */
    @JvmField val defaultIndex: Int = 0

    /** The picker's index when the dialog opens. */
    @JvmField val currentValue: Int = defaultIndex
}
