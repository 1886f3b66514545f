package app.talnolor

/** Something that shows a dialog and closes it (ViewClickListener's case 27). */
interface DialogHost {
    fun dismiss()
}
