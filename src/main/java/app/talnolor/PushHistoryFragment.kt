/*
 * Shows the history of push messages and RSS items in a list, with an empty text in its place
 * while the history view model reports no items. A view model shared with the activity carries the
 * only-messages filter and the refresh request, and the fragment's own view model supplies the
 * messages. Each pause that follows a resume marks all messages as read. Clicks on list items open
 * the matching subscription or news feed.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.data.rss.RssChannel
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class PushHistoryFragment : BaseScreenFragment() {

    lateinit var viewModel: RssHistoryViewModel
    /**
     * Taken from the activity in onCreate, so the filter and refresh state outlive this fragment's
     * view.
     */
    lateinit var sharedViewModel: PushSharedViewModel

    lateinit var list: RecyclerView
    lateinit var emptyText: TextView
    lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Set on every resume and cleared on the next pause, so markAllAsRead is launched at most once
     * for each time the screen is shown.
     */
    var needsRefresh: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedViewModel = ViewModelProvider(requireActivity()).get(PushSharedViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setTitle(requireContext().getString(R.string.haf_text_push_messages))

        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_history, container, false)

        emptyText = view.findViewById(R.id.text_push_history_empty)
        list = view.findViewById(R.id.list_push_history)

        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
            // Pull-to-refresh is enabled only when the app config allows it.
            isEnabled = AppMainConfig.instance.isPullToRefreshEnabled()
        }

        SwipeRefreshLayoutUtils.setSwipeRefreshColors(refreshLayout)

        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
                .get(RssHistoryViewModel::class.java)

        // Observed with the view lifecycle as owner, so each recreated view keeps a single
        // observer on the filter.
        sharedViewModel.showOnlyMessages.observe(viewLifecycleOwner, Observer {
            viewModel.setShowOnlyMessage(it)
        })

        bindEmptyState(emptyText, viewModel.isEmpty)
        // The list is bound to the inverse of isEmpty, so the list and the empty text always
        // follow opposite states.
        bindEmptyState(list, viewModel.isEmpty.map { !it })

        val pushHistoryAdapter = PushHistoryAdapter(PushHistoryItemHandler())

        // Each emitted message list is handed to the adapter through setItems.
        viewModel.messages.observe(viewLifecycleOwner, Observer(pushHistoryAdapter::setItems))

        list.adapter = pushHistoryAdapter

        refreshLayout.setOnRefreshListener {
            sharedViewModel.refresh()
            // The spinner is stopped at once. The refresh runs through the shared view model
            // without this screen waiting for it.
            refreshLayout.isRefreshing = false
        }

        return view
    }

    override fun onPause() {
        super.onPause()

        if (needsRefresh) {
            // Cleared before launching, so a second pause without a resume does not mark the
            // messages again.
            needsRefresh = false
            // Launched NonCancellable, so the work is not cancelled when leaving clears the
            // fragment's view model.
            viewModel.viewModelScope.launch(NonCancellable) {
                viewModel.markAllAsRead()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        Webbug.trackScreen(requireActivity(), "pushcenter-history")
        // Arms the mark-as-read step for the next pause.
        needsRefresh = true
    }

    /**
     * Opens subscriptions and RSS channels clicked in the history list.
     */
    inner class PushHistoryItemHandler : PushHistoryAdapter.ItemHandler {
        override fun onItemClick(item: Any?) {
            // Null and items of any other type fall through with no action.
            when (item) {
                is MonitorSubscription -> {
                    SubscriptionActionHandler(item, null).invoke(requireActivity(), requireScreenNavigation(this@PushHistoryFragment))
                }
                is PushEventCounter -> {
                    // A push counter opens the same way as a subscription, using the push config
                    // it yields.
                    SubscriptionActionHandler(item.getPushConfig(), null).invoke(requireActivity(), requireScreenNavigation(this@PushHistoryFragment))
                }
                is RssChannel -> {
                    // RSS fragment navigation
                    val navigation = requireScreenNavigation(this@PushHistoryFragment)
                    val screen = NewsFeedScreen()
                    val arguments = Bundle()
                    // The channel id travels to the news feed screen in its arguments bundle.
                    arguments.putString("NewsFeedScreen.EXTRA_CHANNEL_ID", item.id)
                    screen.arguments = arguments
                    navigation.showScreen(screen, 7)
                }
            }
        }
    }
}
