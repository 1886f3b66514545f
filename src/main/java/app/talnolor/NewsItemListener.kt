package app.talnolor

import de.talnolor.data.rss.RssChannel
import de.talnolor.tracking.Webbug

/**
 * The push button of a channel in the news list: remembers the channel and asks for the
 * notification permission; the screen subscribes it when the permission is granted.
 */
class NewsItemListener(
    private val viewModel: NewsViewModel,
    private val screen: TalnolorDialogFragment
) : BinaryFunction<RssChannel, String?, Unit> {

    override fun invoke(channel: RssChannel, trackingValue: String?) {
        viewModel.selectedChannel.value = channel
        if (trackingValue != null) {
            Webbug.trackEvent(trackingValue)
        }
        AboRepository.requestNotificationPermission(screen.requireContext(), screen.viewLifecycleOwner, screen.permissionsRequest)
    }
}
