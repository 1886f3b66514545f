package app.talnolor

/**
 * The outcome of ending an e-mobility ride, as its end-ride screen ([EmobilEndRideFragment]) shows it.
 */
sealed class BookingState {

    /** The ride could not be ended; told once (the screen then shows its support dialog). */
    class Error : BookingState() {
        private var handled = false

        /** True the first time it is asked, null after. */
        fun getContentIfNotHandled(): Boolean? = if (handled) null else {
            handled = true
            true
        }
    }

    /** The ride is over; [data] is the provider's message about it, if there is one. */
    class Canceled(val data: Any?) : BookingState()
}
