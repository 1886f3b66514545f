package app.talnolor

/** A screen that is told when its close button dismisses it (ViewClickListener's other cases). */
abstract class DismissibleScreen : TalnolorDialogFragment() {
    abstract fun onDismiss()
}
