package de.talnolor.utils.extension

/**
 * The form a date is written in (see the haf_date_format resources).
 */
enum class DateFormatType {
    /** Weekday and date, e.g. "Mon, 06.05.24". */
    NORMAL,
    /** Day and month with weekday, e.g. "Mon, 06.05.". */
    SHORT,
    /** Day, month and year without weekday, e.g. "06.05.24". */
    SHORT_NODAY,
    /** Day and month only, e.g. "6.5.". */
    VERY_SHORT,
    /** Written out, e.g. "Monday, 6 May 2024". */
    LONG,
    /** For screen readers, written out without abbreviations. */
    DESCRIPTION
}
