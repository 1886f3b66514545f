/*
 * Shows the stop sequence of one journey in a recycler list, along with a summary header, a
 * direction view, start, end and journey message lists, and pull-to-refresh. onCreateView builds
 * the views and the adapter, then observes the view model's journey data, one-shot events and
 * state. New journey data rebuilds the message adapters, rewires the adapter through updateAdapter
 * and redraws through updateView, which always calls refreshDetails first. The shared
 * refreshDisabled flag hides stops, quick actions and the loading row while a refresh is pending
 * or no journey exists. When the fragment is hosted in a ParentDetailsFragment, refreshing and
 * host updates go through that parent's controller.
 */
package app.talnolor

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.data.Journey
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.ui.view.QuickactionView
import de.talnolor.ui.view.StopSequenceHeaderView
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils

open class JourneyDetailsFragment : TalnolorDialogFragment() {
    /**
     * Stop to scroll to once the list is drawn. onCreate parses it from the arguments only if a
     * caller has not already set it, and scrollToStop matches it by location.
     */
    var initialStop: de.talnolor.data.Stop? = null
    lateinit var stopRecycler: RecyclerView
    /**
     * Optional subscribe view. It is visible only under the push and stop conditions in
     * updateSubscribeVisibility, and clicking it opens the all-stops subscription flow.
     */
    var pushSetView: View? = null
    var journey: Journey? = null
    var adapter: JourneyDetailsAdapter? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var summaryHeader: StopSequenceHeaderView? = null
    var directionView: JourneyDirectionView? = null
    var quickactionCallbacks: DetailsQuickactionCallbacks? = null
    /**
     * Built together with endMessages in onJourneyData for the first and last stop, so both are
     * non-null whenever a journey is set; updateView relies on this for its !! reads.
     */
    var startMessages: MessageListAdapter<*>? = null
    var endMessages: MessageListAdapter<*>? = null
    var messageAdapter: MessageListAdapter<StopList>? = null
    /**
     * Taken from the arguments and combined with the config's pull-to-refresh switch, both for
     * enabling the swipe layout and for driving its spinner.
     */
    var refreshAllowed = false
    /**
     * Set while a "refresh" event is pending or after the view model delivered a null journey, and
     * cleared by the next non-null journey. While it is set, hasStops is false.
     */
    var refreshDisabled = false
    var stopCallbacks: JourneyDetailsAdapter.StopCallbacks? = null
    var container: ViewGroup? = null
    var viewModel: JourneyDetailsViewModel? = null
    var routeViewModel: RouteSelectionViewModel? = null

    init {
        MemoryLeakFragmentCounter.getInstance()
            .add(this)
    }

    /**
     * refreshDetails runs even when the fragment is hidden, so the adapter flags stay current;
     * everything after it only runs while the fragment is visible. It needs the adapter that
     * onCreateView creates, because the final line dereferences it.
     */
    @SuppressLint("NotifyDataSetChanged")
    @UiThread
    fun updateView() {
        refreshDetails()
        if (!isVisible) {
            return
        }
        if (journey != null) {
            summaryHeader?.apply {
                setData(stops)
            }
            adapter?.apply {
                noteText = StringUtils.getNoteText(requireContext())
            }
        }
        // Message rows appear only once the stop sequence is loaded and their list has entries; a
        // journey without a loaded sequence shows neither.
        adapter?.apply {
            showStartMessages =
                journey?.hasStopSequenceLoaded() == true && startMessages!!.count > 0
            showEndMessages = journey?.hasStopSequenceLoaded() == true && endMessages!!.count > 0
        }
        if (AppMainConfig.instance
                .getBoolean("JOURNEY_DETAILS_SCROLL_TO_STOP", true)
        ) {
            scrollToStop()
        }

        adapter!!.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    @UiThread
    fun refreshDetails() {
        // With pull-to-refresh active, the spinner is switched off on the next frame through post.
        // Only otherwise is the adapter given the fragment's refreshDisabled value.
        if (AppMainConfig.instance
                .isPullToRefreshEnabled() && refreshAllowed
        ) {
            refreshLayout?.post { refreshLayout!!.isRefreshing = false }
        } else {
            adapter?.apply {
                refreshDisabled = this@JourneyDetailsFragment.refreshDisabled
            }
        }
        directionView?.apply {
            setMessageAdapter(messageAdapter)
        }
        adapter?.apply {
            // The loading row shows only while waiting. With no journey and refreshDisabled false
            // it is true; once a null journey sets refreshDisabled it turns false.
            showLoading = !this@JourneyDetailsFragment.refreshDisabled && this@JourneyDetailsFragment.stops == null
            // The callbacks are created once, lazily, and the same instance is reused on every
            // later redraw.
            if (this@JourneyDetailsFragment.quickactionCallbacks == null) {
                this@JourneyDetailsFragment.quickactionCallbacks = DetailsQuickactionCallbacks()
            }
            quickactionCallbacks = this@JourneyDetailsFragment.quickactionCallbacks
            showQuickactions = hasStops()
        }

        pushSetView?.apply {
            updateSubscribeVisibility(this)
        }

        if (parentFragment is ParentDetailsFragment) {
            (parentFragment as ParentDetailsFragment).controller().host.updateHost()
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * The initial stop comes from the arguments as a string parsed by GsonFactory.
     * JourneyDetailsViewModel is taken from the activity-level provider under
     * parentViewModelScope, while RouteSelectionViewModel uses this fragment's own provider.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            if (args.getString("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP") != null && initialStop == null) {
                initialStop = GsonFactory.parseStop(args.getString("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP"))
            }
            refreshAllowed = args.getBoolean("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_REFRESH_ALLOWED")
        }
        routeViewModel =
            FragmentUtils.viewModelProvider(this)[RouteSelectionViewModel::class.java]
        viewModel = FragmentUtils.activityViewModelProvider(
            requireActivity(), this, parentViewModelScope
        )[JourneyDetailsViewModel::class.java]
    }

    /**
     * Without an animation resource the default is returned. Otherwise the loaded animation is
     * wrapped in an AnimationSet, and its end updates a ParentDetailsFragment host and then clears
     * that host's isAnimating flag.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, animId: Int): Animation? {
        if (animId == 0) {
            return super.onCreateAnimation(transit, enter, animId)
        }
        val animation: Animation = AnimationUtils.loadAnimation(activity, animId)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {}
            override fun onAnimationEnd(anim: Animation?) {
                if (parentFragment is ParentDetailsFragment) {
                    (parentFragment as ParentDetailsFragment).controller().host.updateHost()
                        .also {
                            (parentFragment as ParentDetailsFragment).controller().host.isAnimating =
                                false
                        }
                }
            }

            override fun onAnimationRepeat(anim: Animation?) {}
        })

        val set = AnimationSet(true)
        set.addAnimation(animation)
        return set
    }

    /**
     * Views and the adapter are set up before the LiveData observers are registered, so journey,
     * event and state callbacks always find the recycler and adapter in place.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View =
            inflater.inflate(R.layout.haf_screen_journey_details_container, container, false)
        this.container = v as ViewGroup
        stopRecycler = v.findViewById(R.id.rv_journey_details)
        stopRecycler.setHasFixedSize(true)
        stopRecycler.setLayoutManager(LinearLayoutManager(context))
        refreshLayout = v.findViewById(de.talnolor.spf.R.id.swipe_refresh)

        refreshLayout?.let {
            it.setOnRefreshListener { onRefresh() }
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(it)
            it.isEnabled =
                (AppMainConfig.instance
                    .isPullToRefreshEnabled() && refreshAllowed)
        }

        // Looked up from the root view, so the direction view can sit outside this fragment's own
        // layout.
        directionView =
            v.getRootView().findViewById(de.talnolor.spf.R.id.journey_details_head)
        pushSetView = v.findViewById(de.talnolor.spf.R.id.text_journey_set_push)
        pushSetView?.let {
            updateSubscribeVisibility(it)
        }
        summaryHeader =
            v.findViewById(de.talnolor.spf.R.id.connection_overview_summary_header)
        // On first creation the journey is usually null, so updateAdapter creates the adapter but
        // returns before attaching it. The recycler only gets it once journey data arrives.
        updateAdapter()

        viewModel!!.journeyData.observe(
            viewLifecycleOwner,
            { journes: Journey? -> this.onJourneyData(journes) }
        )
        viewModel!!.eventData.observeEvent(viewLifecycleOwner) {
            this.onJourneyEvent(
                it
            )
        }
        viewModel!!.stateData.observe(viewLifecycleOwner) { updateView() }
        return this.container
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter keeps the recycler from holding it once the view is gone.
        stopRecycler.setAdapter(null)
    }

    override fun onPause() {
        // The header timer runs only between onResume and onPause. onResume redraws first and then
        // restarts it.
        adapter!!.headerView.unsetTimer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updateView()
        adapter!!.headerView.setTimer()
    }

    val stops: StopList?
        get() = if (journey != null) journey!!.allStops else null

    /** The screen's map action needs the stops to draw. */
    fun canShowMap(): Boolean = stops != null

    /**
     * Returns false while refreshDisabled is set, even if the current journey still has stops.
     */
    fun hasStops(): Boolean {
        return !refreshDisabled && stops != null
    }

    /**
     * A null journey disables refresh and redraws only on the first transition, so repeated nulls
     * do nothing. A non-null journey clears the flag but rebuilds only if it differs from the
     * current one; an equal journey leaves the adapter untouched.
     */
    private fun onJourneyData(journey: Journey?) {
        if (journey == null) {
            if (!refreshDisabled) {
                refreshDisabled = true
                updateView()
            }
            return
        }
        refreshDisabled = false
        if (this.journey == null || this.journey != journey) {
            this.journey = journey
            val registry = MessageMappingRegistry.getInstance(requireContext())
            // First and last stop get their own lists. For example, stopCount 5 uses stops 0 and
            // 4, stopCount 1 uses the same stop for both, and an empty or missing list passes
            // null.
            startMessages = MessageListAdapter(requireContext(), registry.get("JourneyDetailsStart"), journey.allStops?.let { if (it.stopCount > 0) it.getStop(0) else null })
            endMessages = MessageListAdapter(requireContext(), registry.get("JourneyDetailsEnd"), journey.allStops?.let { if (it.stopCount > 0) it.getStop(it.stopCount - 1) else null })
            messageAdapter = MessageListAdapter(requireContext(), registry.get("JourneyDetailsJourney"), journey.allStops)
            updateAdapter()
            updateView()
        }
    }

    /**
     * Only "refresh" is handled. updateView runs before the spinner post, so the "off" that
     * refreshDetails queues executes first and the spinner stays on until the next redraw.
     */
    private fun onJourneyEvent(event: String) {
        if ("refresh" == event) {
            refreshDisabled = true
            updateView()
            if (AppMainConfig.instance
                    .isPullToRefreshEnabled() && refreshAllowed
            ) {
                refreshLayout?.post { refreshLayout!!.isRefreshing = true }
            }
        }
    }

    /**
     * Every adapter row is read as a StopRowBuilder, and the first row whose stop location equals
     * initialStop's location wins. With no initialStop, or no match, nothing scrolls.
     */
    @UiThread
    fun scrollToStop() {
        var position = -1
        if (initialStop != null) {
            for (i in adapter!!.rows.indices) {
                val row: StopRowBuilder = adapter!!.rows[i] as StopRowBuilder
                if (row.stop.getLocation().equals(
                        initialStop!!.getLocation()
                    )
                ) {
                    position = i
                    break
                }
            }
        }
        if (position >= 0) {
            // the list has no children yet, so scroll once it has been laid out
            if (adapter!!.rows.size > 0 && stopRecycler.getChildCount() == 0) {
                // The listener removes itself before calling scrollToStop again, so it fires once
                // and the retry finds children laid out.
                container!!.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        container!!.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                        scrollToStop()
                    }
                })
            } else {
                // The matched row index is shifted by the adapter's offsetFor(6) to get the
                // recycler position.
                stopRecycler.scrollToPosition(adapter!!.offsetFor(6) + position)
            }
        }
    }

    /**
     * Refreshes through the parent host when there is one, otherwise through the view model. The
     * toast is shown unless the config turns it off.
     */
    fun onRefresh() {
        if (parentFragment is ParentDetailsFragment) {
            (parentFragment as ParentDetailsFragment).controller().host.refresh()
        } else {
            viewModel?.refreshJourneyDetails()
        }
        if (AppMainConfig.instance
                .getBoolean("PULL_TO_REFRESH_SHOW_DELAY_TOAST", true)
        ) {
            Toast.makeText(
                context,
                de.talnolor.android.R.string.haf_delays_refreshing,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun updateSubscribeVisibility(subscribeView: View) {
        val config = AppMainConfig.instance
        val pushEnabled = config.isPushFlagEnabled(4) &&
                (config.isJourneyPushEnabled(2) ||
                        config.isJourneyPushEnabled(1))
        // journey!! is evaluated only after hasStops() is true, which requires a non-null journey.
        val visible = pushEnabled && hasStops() && journey!!.isSubscribable
        subscribeView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Clicks do nothing unless the fragment is hosted by a ParentDetailsFragment.
     */
    inner class ParentRefreshClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (parentFragment is ParentDetailsFragment) {
                (parentFragment as ParentDetailsFragment).controller().host.refresh()
            }
        }
    }

    inner class ShowAllStopsClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Passing -1 selects the branch of loadJourney that navigates to the subscription
            // screen.
            loadJourney(-1)
        }
    }

    /**
     * The journey and startFrom are stored in the route view model first. A non-negative startFrom
     * subscribes directly, using a RouteSelectionViewModel resolved under this fragment's scope
     * name. A negative startFrom navigates to AboBoardingFragment and hands it the scope name as
     * an argument.
     */
    fun loadJourney(startFrom: Int) {
        routeViewModel!!.setJourneyWithMode(journey!!, startFrom)
        val aboFragment = AboBoardingFragment()
        if (startFrom >= 0) {
            val activity = requireActivity()
            val navigator = FragmentUtils.detailsNavigator(this)
            aboFragment.scopeName = FragmentUtils.scopeName(this)
            aboFragment.viewModel = FragmentUtils.activityViewModelProvider(activity, aboFragment, aboFragment.scopeName)[RouteSelectionViewModel::class.java]
            aboFragment.subscribeAbo(activity, navigator)
        } else {
            Bundle().also {
                it.putString("ScopedViewModels.scopeName", FragmentUtils.scopeName(this))
            }.also { aboFragment.arguments = it }
            FragmentUtils.detailsNavigator(this)
                .navigate(aboFragment, 7)
        }
    }

    /**
     * The adapter is created once; later calls only swap its message lists. Without a journey it
     * returns before attaching or wiring listeners, and stops are handed over only once the
     * sequence is loaded.
     */
    fun updateAdapter() {
        if (adapter == null) {
            adapter = JourneyDetailsAdapter(activity, startMessages, endMessages)
        } else {
            adapter!!.setMessageLists(startMessages, endMessages)
        }
        if (journey == null) {
            return
        }
        adapter!!.lineStyleProvider = StyledLineResourceProvider.forDetails(
            requireContext(),
            journey!!
        )
        if (journey!!.hasStopSequenceLoaded()) {
            adapter!!.setStops(stops)
        }
        stopRecycler.setAdapter(adapter)
        if (adapter != null) {
            adapter!!.setShowAllStops(ShowAllStopsClickListener())
            adapter!!.setParentRefresh(ParentRefreshClickListener())
            adapter!!.setStopCallbacks(stopCallbacks)
            adapter!!.setHolderListener { holder, stop ->
                if (
                    AppMainConfig.instance
                        .getBoolean("JOURNEY_DETAILS_SHOW_QUICKACTIONS", true)
                    &&
                    holder is StopRowViewHolder) {
                    // Quick actions are added only for stop-row holders and only when the config
                    // allows them. Only the holder of the first row gets the journey in its view
                    // model; all others get null.
                    val requiredOptions =
                        QuickactionUtils.getJourneyDetailsStopQuickactions(stop)
                    holder.setStopQuickactions(
                        requiredOptions,
                        StopQuickactionViewModel(
                            stop,
                            if (adapter!!.rows.indexOf(holder.rowBuilder) == 0) journey else null
                        ),
                        FragmentUtils.activityViewModelProvider(
                            requireActivity(), this@JourneyDetailsFragment,
                            parentViewModelScope
                        )[JourneyViewModel::class.java]
                    )
                }
            }
        }
        // The subscribe view opens the same all-stops subscription flow as the adapter's
        // show-all-stops action.
        if (pushSetView != null) {
            pushSetView!!.setOnClickListener(ShowAllStopsClickListener())
        }
    }

    inner class DetailsQuickactionCallbacks : QuickactionView.ButtonVisibility() {
        /**
         * The config instance is captured when the callbacks are created, which happens once in
         * refreshDetails.
         */
        val config = AppMainConfig.instance
        /**
         * The per-stop map button shows only when maps are enabled and the config's
         * journey-details map command is switched off.
         */
        override fun getMapVisible(): Boolean =
                    config.getBoolean("USE_MAPS", true) &&
                    !config.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true)

        /**
         * Uses the same push flags, stop check and subscribable check as
         * updateSubscribeVisibility.
         */
        override fun getPushVisible(): Boolean =
                    (config.isPushFlagEnabled(4) &&
                    (config.isJourneyPushEnabled(2) ||
                            config.isJourneyPushEnabled(
                                1
                            )) && hasStops() && journey!!.isSubscribable)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
