/*
 * Shows the news feed as a list inside a dialog fragment backed by NewsViewModel. onCreateView
 * sets up the view model and inflates the layout. It routes swipe-to-refresh and the optional
 * refresh menu action to viewModel.refresh, and binds the adapter, loading indicator and empty
 * view to view model LiveData for the view's lifecycle. onResume reports the screen to tracking,
 * and onPermissionsResult either updates the selected channel's push subscription or shows a
 * permission-denied hint.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.bindVisibleOrGone
import de.talnolor.utils.material.SwipeRefreshLayoutUtils

import kotlinx.coroutines.launch

class NewsFeedListScreen : TalnolorDialogFragment() {

    private val viewModel: NewsViewModel by viewModels()

    private var newsList: RecyclerView? = null
    private var rootView: View? = null

    private var refreshLayout: SwipeRefreshLayout? = null
    private var loadingIndicator: View? = null
    private var emptyView: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        setTitle(context.getString(R.string.haf_nav_title_news))
        hasDefaultActions = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (AppMainConfig.getInstance().isRefreshMenuEnabled()) {
            addMenuAction(RefreshMenuAction(0, Runnable {
                viewModel.refresh()
            }))
        }

        viewModel.setup(requireContext())

        // Each view field stays null if its lookup finds nothing, and the ?.let blocks below then
        // skip that part of the wiring.
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_news_feed_list, container, false)?.also { view ->
            refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_news)?.also {
                it.setOnRefreshListener { this.viewModel.refresh() }
                SwipeRefreshLayoutUtils.setSwipeRefreshColors(it)
                // The listener is attached even when config disables swiping, so only the gesture
                // is turned off.
                it.isEnabled = AppMainConfig.getInstance().isSwipeRefreshEnabled()
            }

            loadingIndicator = view.findViewById(R.id.news_loading_indicator)
            emptyView = view.findViewById(R.id.new_empty_view)

            newsList = view.findViewById<RecyclerView>(R.id.news_list_view).apply {
                addItemDecoration(SpacingItemDecoration(context, R.drawable.haf_divider))
            }
        }

        newsList?.let { list ->
            list.adapter = NewsFeedAdapter(
                provideTalnolorViewNavigation(),
                NewsItemListener(viewModel, this)
            ).also {
                // The observer is tied to viewLifecycleOwner, so updates stop when the view is
                // destroyed even if the fragment lives on.
                viewModel.items.observe(viewLifecycleOwner, NewsListObserver(it))
            }
        }

        loadingIndicator?.let { it.bindVisibleOrGone(
            viewLifecycleOwner,
            viewModel.isLoading)
        }

        emptyView?.let { it.bindVisibleOrGone(
            viewLifecycleOwner,
            viewModel.isEmpty)
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()

        Webbug.trackScreen(requireActivity(), "newsfeed-overview")
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        if (PermissionUtils.hasNotificationPermission(result)) {
            // Without a selected channel, a granted permission leads to no action.
            viewModel.selectedChannel.value?.let { channel ->
                lifecycleScope.launch {
                    // a channel without push id is not subscribed yet
                    val msg = viewModel.updatePushSubscription(
                        channel.pushId.isEmpty(),
                        channel,
                        requireContext()
                    )

                    // The coroutine may resume after the fragment has lost its context, so the
                    // toast is shown only while context is non-null.
                    if (msg != null && context != null) {
                        UiUtils.showToast(context, msg)
                    }
                }
            }
        } else {
            // view is null here when the fragment currently has no view.
            MonitorFlagsHelper.showPermissionDeniedHint(view)
        }
    }

}
