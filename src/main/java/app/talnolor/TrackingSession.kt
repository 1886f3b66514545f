package app.talnolor

import de.talnolor.trm.TrmService

/**
 * The tracking session of the running app: its service ([AppLifecycle.trmService]) takes the temporary
 * parameters of the screen shown; [tempParamsChanged] marks that they changed since it last sent them.
 */
object TrackingSession {
    val instance: TrmService
        get() = AppLifecycle.trmService

    @JvmField
    var tempParamsChanged = false
}
