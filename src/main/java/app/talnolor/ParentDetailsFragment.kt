package app.talnolor

/**
 * A screen that hosts a details fragment (JourneyDetailsFragment) as its child: the fragment asks
 * its controller's host to refresh the details and to update itself after a refresh or animation.
 */
interface ParentDetailsFragment {

    fun controller(): Controller

    interface Controller {
        val host: Host
    }

    interface Host {
        /** set while the child's transition runs */
        var isAnimating: Boolean

        /** brings the host's own views up to date with the child's */
        fun updateHost()

        /** loads the details again */
        fun refresh()
    }
}
