/*
 * A list entry pairing a value with a label, text, date, primary flag and optional icon. Sorting
 * puts primary entries before the rest and orders entries of equal primacy by date. The copy
 * constructor keeps every field but can replace the primary flag.
 */
package app.talnolor

import android.app.Application
import android.graphics.drawable.Drawable
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType

class DatedListItem<T> : Comparable<DatedListItem<T>> {
    val label: String
    val text: CharSequence
    val value: T
    val date: CalendarDate
    val primary: Boolean
    val icon: Drawable?

    constructor(
        context: Application, value: T, label: String?, text: String, date: CalendarDate,
        primary: Boolean, icon: Drawable?
    ) {
        // With no label given, the label is built as the formatted date, a comma and space, then
        // the formatted time.
        this.label =
            label ?: (StringUtils.getNiceDate(
                context,
                date,
                true,
                DateFormatType.NORMAL
            ) + ", " + StringUtils.getNiceTime(context, date))
        this.text = text
        this.value = value
        this.date = date
        this.primary = primary
        this.icon = icon
    }

    constructor(other: DatedListItem<T>, primary: Boolean?) {
        this.label = other.label
        this.text = other.text
        this.value = other.value
        this.date = other.date
        // A null argument keeps the copied item's own flag.
        this.primary = primary ?: other.primary
        this.icon = other.icon
    }

    override fun compareTo(other: DatedListItem<T>): Int {
        // When both items have the same primacy, the dates decide, compared with the other item's
        // date first.
        return if (primary && !other.primary) -1 else if (!primary && other.primary) 1 else other.date.compareWith(
            date
        )
        // Newest items first (after primary items, which are always first)
    }
}
