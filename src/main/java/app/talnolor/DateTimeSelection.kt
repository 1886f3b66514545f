package app.talnolor

/** A chosen date and time (the push interval's begin and end): a [CalendarDate]. */
typealias DateTimeSelection = CalendarDate
