package app.talnolor

/** A screen that registers a push subscription once notifications are permitted (MultiCallback's case 20). */
abstract class PushRegistrationScreen : TalnolorDialogFragment() {
    abstract val aboProvider: AboProvider

    fun interface AboProvider {
        /** The subscription being edited, or null. */
        fun currentAbo(): MonitorSubscription?
    }
}
