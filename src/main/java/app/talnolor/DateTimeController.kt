package app.talnolor

/** A date and time input whose reset button sets it to now (ViewClickListener's case 20). */
abstract class DateTimeController {
    abstract var date: CalendarDate

    /** Shows the date that is set. */
    abstract fun updateDate()
}
