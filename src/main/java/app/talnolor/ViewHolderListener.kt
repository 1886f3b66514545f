package app.talnolor

/**
 * The detailed location flyout's reachability listener: [target] is the flyout, which the click
 * listener refreshes, and [onReachabilityToggled] runs the flyout's action for each toggle.
 */
class ViewHolderListener(@JvmField val target: DetailedLocationFlyout, private val action: () -> Unit) :
    MapFlyoutClickListener.ReachabilityListener {

    fun onReachabilityToggled() {
        action()
    }
}
