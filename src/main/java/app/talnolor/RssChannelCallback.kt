/*
 * Handles a channel selection by storing the channel in selectedChannel, tracking an event only
 * when a tracking value is given, and then asking AboRepository to request permissions with the
 * fragment's context and view lifecycle.
 */
package app.talnolor

import de.talnolor.data.rss.RssChannel
import de.talnolor.tracking.Webbug

class RssChannelCallback(
    private val listHolder: NewsViewModel,
    private val fragment: NewsFeedFragment
) : (RssChannel, String?) -> Unit {

    override fun invoke(channel: RssChannel, trackingValue: String?) {
        listHolder.selectedChannel.setValue(channel)
        if (trackingValue != null) {
            Webbug.trackEvent(trackingValue)
        }
        // requireContext throws if the fragment is not attached, and viewLifecycleOwner throws if
        // the fragment has no view.
        AboRepository.requestPermissions(fragment.requireContext(), fragment.viewLifecycleOwner, fragment.getPermissionsRequest())
    }
}
