/*
 * Shows one RSS channel's items in a dialog fragment, with a channel header, a list, and
 * pull-to-refresh. onCreateView builds the views and gets a channel flow from loadChannel, either
 * directly from the channel id argument or after looking up a subscription id. While the view is
 * at least STARTED, it collects that flow to update the title, the adapter and the header. The
 * back action, the refresh menu entry and the swipe gesture all call sendUpdateBroadcast, which
 * does nothing until the collector has stored channelState. A push click in the header stores the
 * channel in the view model and asks for notification permission, and onPermissionsResult then
 * updates the subscription for that stored channel.
 */
package app.talnolor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.data.rss.RssChannel
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.news.view.NewsFeedView
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.bindVisibleOrGone
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsFeedScreen : TalnolorDialogFragment() {
    val viewModel: NewsViewModel by viewModels()

    private var newsFeedView: NewsFeedView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The latest non-null emission from the channel flow; it stays null until the first emission
     * arrives.
     */
    private var channelState: ChannelWithItems? = null
    private var feedAdapter: NewsItemAdapter? = null

    private var rootView: View? = null
    internal var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var loadingIndicator: View? = null
    private var emptyView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The refresh is only launched here, so the lambda returns false without waiting for the
        // refresh to finish.
        addBackAction { lifecycleScope.launch { sendUpdateBroadcast(requireContext()) }; false }
        hasDefaultActions = true
        if (AppMainConfig.instance.isRefreshEnabled()) {
            addMenuAction(RefreshMenuAction(0) { lifecycleScope.launch { sendUpdateBroadcast(requireContext()) } })
        }
        val rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_news_feed, container, false)
        newsFeedView = rootView.findViewById<NewsFeedView?>(R.id.news_feed_header)?.apply { setPushTrackingKey("newsfeed-details-push-pressed") }
        newsFeedView?.setPushClickListener { channel: RssChannel, id: String? ->
            this@NewsFeedScreen.viewModel.selectedChannel.value = channel
            if (id != null) {
                Webbug.trackEvent(id)
            }
            AboRepository.requestNotificationPermission(requireContext(), this@NewsFeedScreen.viewLifecycleOwner, this@NewsFeedScreen.permissionsRequest)
        }
        loadingIndicator = rootView.findViewById(R.id.news_loading_indicator)
        emptyView = rootView.findViewById(R.id.new_empty_view)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.news_list_view).apply { addItemDecoration(SpacingItemDecoration(context, R.drawable.haf_divider)) }
        swipeRefreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_news_items).apply {
            setOnRefreshListener { this@NewsFeedScreen.lifecycleScope.launch { sendUpdateBroadcast(requireContext()) } }
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(this)
            // Swipe refresh is controlled by its own config flag, separately from the refresh menu
            // entry added above.
            isEnabled = AppMainConfig.instance.isPullToRefreshEnabled()
        }
        this.rootView = rootView
        loadingIndicator?.let { it.bindVisibleOrGone(viewLifecycleOwner, viewModel.isLoading) }
        emptyView?.let { it.bindVisibleOrGone(viewLifecycleOwner, viewModel.isEmpty) }

        // This runs in the view's lifecycle scope, so loading and collecting are cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val channelFlow = loadChannel(viewModel)
            // If no channel can be resolved, the screen falls back to its back action instead of
            // showing an empty list.
            if (channelFlow == null) {
                handleBackAction()
                return@launch
            }
            // Collection stops below STARTED and restarts when the view is STARTED again, so the
            // flow is observed anew each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                channelFlow.collect { channelWithItems: ChannelWithItems? ->
                    channelWithItems?.let {
                        channelState = it
                        val channel = it.channel
                        Webbug.trackScreen(requireActivity(), "newsfeed-details", Webbug.Param("feed", channel.id))
                        setTitle(channel.name)
                        // The adapter and its icon are built once, from the first emitted channel;
                        // later emissions only submit new item lists.
                        if (feedAdapter == null) {
                            val iconDrawable = channel.getIconDrawable(requireContext(), de.talnolor.android.R.drawable.haf_ic_rss)
                            feedAdapter = NewsItemAdapter(iconDrawable, NewsItemClickListener(this@NewsFeedScreen))
                        }
                        if (recyclerView?.adapter == null) {
                            recyclerView?.adapter = feedAdapter
                        }
                        feedAdapter?.submitList(it.items.toList())
                        newsFeedView?.setChannel(channel, it.unreadCount)
                    }
                }
            }
        }
        return rootView
    }

    // Uses the channel id from the arguments or, failing that, looks it up for the subscription id and stores it
    private suspend fun loadChannel(viewModel: NewsViewModel): Flow<ChannelWithItems?>? {
        // If there are no arguments, this returns null, which makes the caller run the back
        // action.
        val arguments = getArguments() ?: return null
        val subscriptionId = arguments.getString("NewsFeedScreen.EXTRA_SUBSCRIPTION_ID")
        val channelId = arguments.getString("NewsFeedScreen.EXTRA_CHANNEL_ID")

        // A channel id takes precedence over a subscription id, so no lookup is needed.
        if (channelId != null) {
            return RssChannelRepository.instance.channelSource.observe(channelId)
        }

        subscriptionId?.let {
            viewModel.attachContext(requireContext())
            // The DAO lookup runs on the IO dispatcher; if no channel matches the subscription id,
            // this returns null.
            val resolvedChannelId = withContext(Dispatchers.IO) {
                fetchChannelId(subscriptionId)
            } ?: return null
            // Writing the resolved id back into the arguments lets a later loadChannel call on
            // this fragment take the direct channel-id path.
            arguments.putString("NewsFeedScreen.EXTRA_CHANNEL_ID", resolvedChannelId)
            return RssChannelRepository.instance.channelSource.observe(resolvedChannelId)
        }

        return null
    }

    private suspend fun sendUpdateBroadcast(context: Context) {
        // Refresh requests made before the first emission are ignored.
        if (channelState == null) {
            return
        }
        // The broadcast is sent only after the suspending refresh returns.
        RssChannelRepository.instance.refresh(channelState!!.channel)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
    }

    override fun onPermissionsResult(permissions: Map<String, Boolean>) {
        if (PermissionUtils.hasNotificationPermission(permissions)) {
            this.viewModel.selectedChannel.value?.let { channel ->
                lifecycleScope.launch {
                    // This value is passed as the subscribe flag: an empty pushId gives true, and
                    // a non-empty one such as "abc" gives false.
                    val withKeywords = channel.pushId.isEmpty()
                    // The context is read on the main thread before the work moves to the Default
                    // dispatcher.
                    val subscribeContext = requireContext()
                    val result = withContext(Dispatchers.Default) { subscribeToChannel(subscribeContext, channel, withKeywords) }
                    // The nullable context is used because the fragment may be detached by the
                    // time the subscription call returns.
                    result?.let { message -> context?.let { UiUtils.showToast(it, message) } }
                }
            }
        } else {
            MonitorFlagsHelper.showPermissionDenied(getView())
        }
    }

    // The channel stored for the push subscription id of a message, if any.
    private fun fetchChannelId(subscriptionId: String): String? =
        RssChannelRepository.instance.dao.getChannelIdByPushId(subscriptionId)

    /**
     * A non-null result is the message that onPermissionsResult shows as a toast.
     */
    private suspend fun subscribeToChannel(context: Context, channel: RssChannel, subscribe: Boolean): String? =
        viewModel.updatePushSubscription(subscribe, channel, context)

    companion object {
        const val INDEX_DEFAULT: Int = 0
    }
}
