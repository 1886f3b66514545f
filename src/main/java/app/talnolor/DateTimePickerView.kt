package app.talnolor

/** A date and time picker: it reports the chosen time. */
interface DateTimePickerView {
    interface OnDateTimeChangedListener {
        fun onDateTimeSelected(dateTimeSelection: CalendarDate, showVoiceSettings: Boolean)
    }
}
