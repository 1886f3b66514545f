/*
 * Lists the news channels offered for push subscription. It sets up the view model, feeds
 * viewModel.items to the adapter through NewsListObserver, and ties the loading and empty views to
 * the view model's LiveData. A channel's push button goes through RssChannelCallback. Once the
 * permission result arrives, onPermissionsResult subscribes or unsubscribes the channel held in
 * viewModel.selectedChannel and toasts any message it returns. When the permission is denied, a
 * hint is shown.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.bindVisibleOrGone
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.launch

/**
 * The news channels offered for push subscription (opened by the push center's "add news alarm"):
 * a channel's push button subscribes it ([RssChannelCallback]), a tap opens its items.
 */
class NewsFeedFragment : TalnolorDialogFragment() {

    /**
     * The view model is scoped to this fragment, so it outlives view recreation, for example on
     * rotation.
     */
    val viewModel: NewsViewModel by viewModels()

    var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(requireContext().getString(R.string.haf_nav_title_news))
        // Setup loads the channels only on its first call per view model, so a recreated view does
        // not reload them.
        viewModel.setup(requireContext())
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_news_feed_list, container, false)
        // Each view lookup is null-safe, so a layout without the view simply leaves out that
        // feature.
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_news)?.apply {
            setOnRefreshListener {
                viewModel.reload(requireContext())
                // The swipe spinner is hidden at once because the news_loading_indicator, bound to
                // isLoading, shows the progress of the reload.
                isRefreshing = false
            }
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(this)
            isEnabled = AppMainConfig.getInstance().isSwipeRefreshEnabled()
        }
        view.findViewById<RecyclerView>(R.id.news_list_view)?.let { list ->
            list.addItemDecoration(SpacingItemDecoration(list.context, R.drawable.haf_divider))
            val pushClick = RssChannelCallback(viewModel, this)
            // The lambda adapts RssChannelCallback to the BinaryFunction that the adapter hands to
            // each row's push button.
            val adapter = NewsFeedAdapter(provideTalnolorViewNavigation(), BinaryFunction { channel, tracking -> pushClick(channel, tracking) })
            list.adapter = adapter
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // so a recreated view does not add a second observer to the same adapter.
            viewModel.items.observe(viewLifecycleOwner, NewsListObserver(adapter))
        }
        view.findViewById<View>(R.id.news_loading_indicator)?.bindVisibleOrGone(viewLifecycleOwner, viewModel.isLoading)
        view.findViewById<View>(R.id.new_empty_view)?.bindVisibleOrGone(viewLifecycleOwner, viewModel.isEmpty)
        return view
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "pushcenter-newsalarm")
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        if (PermissionUtils.hasNotificationPermission(result)) {
            viewModel.selectedChannel.value?.let { channel ->
                lifecycleScope.launch {
                    // An empty pushId means the channel is not subscribed, so true subscribes it;
                    // a channel with a pushId gets false and is unsubscribed.
                    val msg = viewModel.updatePushSubscription(channel.pushId.isEmpty(), channel, requireContext())
                    // The coroutine can finish after the fragment has lost its context, so the
                    // toast is shown only while a context exists.
                    if (msg != null && context != null) {
                        UiUtils.showToast(context, msg)
                    }
                }
            }
        } else {
            // When the permission is denied, nothing is subscribed; the user only sees the hint on
            // this screen's view.
            MonitorFlagsHelper.showPermissionDeniedHint(view)
        }
    }
}
