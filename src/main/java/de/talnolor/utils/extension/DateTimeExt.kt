@file:JvmName("DateTimeExt")

package de.talnolor.utils.extension

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.Text
import de.talnolor.utils.extension.DateFormatType.*
import de.talnolor.utils.plus
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * Gets the date string, as a convenient method for Java code.
 */
@JvmOverloads
fun ZonedDateTime.getDateString(
    context: Context,
    format: DateFormatType = NORMAL,
    absoluteOnly: Boolean = false,
    continued: Boolean = false
): String {
    return getDateText(format, absoluteOnly, continued).get(context).toString()
}

/**
 * Gets a relative labelled date as Text, optionally joined with the absolute date.
 *
 * @param format The format specific to the usecase.
 * @param absoluteOnly Indicates whether only the absolute date should be included.
 * @param continued Indicates whether a continued relative date should be used, e.g. where the String will be continued.
 */
fun ZonedDateTime.getDateText(
    format : DateFormatType = NORMAL,
    absoluteOnly: Boolean = false,
    continued: Boolean = false
) : Text {
    val formatId = when(format) {
        DESCRIPTION -> R.string.haf_descr_date_format
        SHORT -> R.string.haf_date_format_short
        SHORT_NODAY -> R.string.haf_date_format_short_noday
        VERY_SHORT -> R.string.haf_date_format_xshort
        LONG -> R.string.haf_date_format_long
        else -> R.string.haf_date_format
    }
    // The pattern is resolved from resources at render time and formatted with the context's
    // locale, so one Text stays valid across locale changes.
    var dateText: Text = Text.Combine(Text.FromResource(formatId)) { context, list ->
        DateTimeFormatter
            .ofPattern(list.first().toString())
            .withLocale(context.resources.configuration.locale)
            .format(this)
    }

    // Absolute-only strings are returned early.
    if (absoluteOnly)
        return dateText

    // Transform the date into a relative time, if possible.
    val now = DateTimeUtils.newDateTime()
    // Counts calendar days between local dates, not 24-hour spans, so tonight at 23:00 against
    // 01:00 the next day gives 1.
    val daysUntil = ChronoUnit.DAYS.between(now.dateTime.toLocalDate(), this.toLocalDate())
    // Only yesterday, today and tomorrow get a relative label; every other distance keeps the
    // plain absolute date.
    val relativeDate = when (daysUntil) {
        0L -> Text.FromResource(if (continued) R.string.haf_date_today_cont else R.string.haf_date_today)
        1L -> Text.FromResource(if (continued) R.string.haf_date_tomorrow_cont else R.string.haf_date_tomorrow)
        // Days until returns a negative number for times earlier than now.
        -1L -> Text.FromResource(if (continued) R.string.haf_date_yesterday_cont else R.string.haf_date_yesterday)
        else -> null
    }
    if (relativeDate != null) {
        // A continued text uses a format that may show the relative label alone, while the normal
        // one combines it with the absolute date.
        val relativeFormatId = if (continued) R.string.haf_date_format_prefer_relative_only else R.string.haf_date_format_combined
        // The format resource decides where the relative and the absolute date are placed.
        dateText = Text.FromResource(relativeFormatId, relativeDate, dateText)
    }
    return dateText
}

/**
 * Gets the time string, as a convenient method for Java code.
 */
fun ZonedDateTime.getTimeString(context: Context): String {
    return getTimeText().get(context).toString()
}

/**
 * Gets the time text, the same as [getTimeString] but as [Text].
 */
fun ZonedDateTime.getTimeText(): Text {
    // When requireOverride is true the 24-hour pattern is used and the am/pm postfix is left out.
    val format = Text.FromResource(if (MainConfig.getInstance().requireOverride())
        R.string.haf_time_format_24 else R.string.haf_time_format_12)

    val formatPassed = Text.Combine(format) { context, list ->
        DateTimeFormatter
            .ofPattern(list.first().toString())
            .withLocale(context.resources.configuration.locale)
            .format(this)
    }

    if (MainConfig.getInstance().requireOverride())
        return formatPassed

    // Hours 0 to 11 get the am postfix and 12 to 23 the pm postfix, so 12:30 counts as pm.
    val postfix = if (hour < 12) R.string.haf_time_am else R.string.haf_time_pm
    return formatPassed + postfix
}
