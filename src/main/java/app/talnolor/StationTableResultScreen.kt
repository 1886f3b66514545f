/*
 * Shows a station board of departures or arrivals for one location, driven by a facade that the
 * view model holds in locationLive for departures or requestLive for arrivals. onCreate builds
 * that facade from the arguments only when none is stored yet. onCreateView observes the stored
 * facade, binds its state, messages and products to the views, and starts a search if nothing is
 * loaded. While the screen is resumed, a coroutine calls refresh at the configured interval, and
 * onPause cancels it. Refresh, pull-to-refresh, the offline button and the later button all search
 * through the current facade.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.stationtable.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.data.Location
import de.talnolor.tracking.Webbug
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibleOrGone
import de.talnolor.utils.livedata.bindVisibleOrGoneOnNull
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationTableResultScreen : BaseLocationFragment() {

    /**
     * Lazy, so requireContext is only called on first use, once the fragment is attached.
     */
    internal val helperFactoryLazy = lazy {
        StationTableHelper(requireContext())
    }

    /**
     * Read from the arguments on first access; requireArguments throws if the fragment was created
     * without arguments.
     */
    private val departureFlagLazy = lazy {
        requireArguments().getBoolean("ARG_IS_DEPARTURE")
    }

    val isDeparture: Boolean get() = departureFlagLazy.value

    private var textListEmpty: TextView? = null
    private var textOffline: TextView? = null
    internal var textConnectionDate: TextView? = null

    internal var swipeRefresh: SwipeRefreshLayout? = null
    internal var stationList: RecyclerView? = null

	/**
	 * While true, refresh does not start another search.
	 */
	internal var loading = false

	/**
	 * When set, the next refresh only clears it and syncs the spinner with loading, without
	 * searching.
	 */
	internal var refreshPending = false
	internal var lastRefreshTime: Long = 0

	private var countdownEnabled = false
	internal var groupedEnabled = false

	/**
	 * Last overview value sent, so an unchanged overview is tracked only once; onResume resets it.
	 */
	private var trackedOverview: String? = null

    var facade: StationTableFacade? = null
    var requestSent = false

    private lateinit var viewModel: StationTableViewModel

    internal lateinit var adapter: StationTableAdapter

    /**
     * Reached from the swipe listener and from the auto-refresh loop via runOnUiThread; the lock
     * serialises those calls on this fragment.
     */
    @Synchronized
    internal fun refresh() {
		Webbug.trackEvent("stationboard-request-triggered", Webbug.Param("type", "refresh"))
		if (refreshPending) {
			refreshPending = false
			swipeRefresh?.isRefreshing = loading
		} else if (!loading) {
			facade?.startSearch(SearchMode.ONLINE_PREFERRED);
		}
    }

	internal fun trackOverview() {
		// For example, grouped on and countdown off gives "grouped + bytime".
		val overview = (if (groupedEnabled) "grouped" else "chronological") + " + " + (if (countdownEnabled) "countdown" else "bytime");
		if (overview == trackedOverview) {
			return;
		}
		trackedOverview = overview;
		Webbug.trackEvent("stationboard-overview-displayed", Webbug.Param("type", overview));
	}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        countdownEnabled = requireArguments().getBoolean("ARG_COUNTDOWN_ENABLED")
        viewModel = StationTableViewModel.StationTableViewModelFactory.obtainViewModel(requireActivity(), this)
        // A facade already stored for this direction is kept, so a recreated fragment reuses it
        // instead of building a new request.
        if ((if (isDeparture) viewModel.locationLive else viewModel.requestLive).value == null) {
            val requestParams = StationBoardQuery(viewModel.requestParams).apply {
				// A missing or non-positive time, such as the -1 that Arguments stores for null,
				// leaves the request time null.
				setRequestTime(requireArguments().getLong("ARG_REQUEST_TIME", -1L).takeIf { it > 0 }?.let { CalendarDate(it) }, false)
				isDeparture = this@StationTableResultScreen.isDeparture
			}
            // Storing the facade in the live data for its direction triggers the observer
            // registered in onCreateView.
            val _facade = viewModel.createFacade(requestParams)
            if (requestParams.isDeparture) {
                viewModel.locationLive.value = _facade
            } else {
                viewModel.requestLive.value = _facade
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val screenView = inflater.inflate(
            R.layout.haf_screen_stationtable_result,
            container,
            false
        ) as ViewGroup

        textListEmpty = screenView.findViewById<TextView?>(R.id.list_empty)?.apply {
            movementMethod = SafeMovementMethod.getInstance()
        }

        swipeRefresh =
			screenView.findViewById<SwipeRefreshLayout?>(R.id.swipe_refresh_stations)?.apply {
				// Pull-to-refresh works only when the config allows it and the search method is
				// not offline.
				isEnabled = MainConfig.instance.isPullToRefreshEnabled() && isOnlineEnabled
				setOnRefreshListener { refresh() }
				SwipeRefreshLayoutUtils.setSwipeRefreshColors(this)
			}

        textOffline = screenView.findViewById<TextView?>(R.id.text_offline)

        textConnectionDate = screenView.findViewById(R.id.text_connection_date)
        // The offline search button is shown or hidden by offlineSearchVisible and always searches
        // offline only.
        screenView.findViewById<TextView?>(R.id.button_search_offline)
            ?.let { retryButton ->
                retryButton.setOnClickListener {
                    facade?.startSearch(
                        SearchMode.OFFLINE_ONLY
                    )
                }
                retryButton.bindVisibleOrGone(viewLifecycleOwner, viewModel.offlineSearchVisible)
            }

        // Station table
        stationList =
            screenView.findViewById<RecyclerView>(R.id.list_station).also { stationList ->
                adapter = StationTableAdapter(
                    requireContext(),
                    viewLifecycleOwner,
                    isDeparture,
                    ::onButtonClick,
                    ::onTableRowClick
                )
                // The adapter must be attached before the facade observer below sets its
                // loadState.
                stationList.adapter = adapter
                viewModel.groupedLive.observe(viewLifecycleOwner, Observer(ToggleStateHandler(this)))

                viewModel.stationTableLive
                    .observe(viewLifecycleOwner, StationListObserver(this))

                (if (isDeparture) viewModel.locationLive else viewModel.requestLive)
                    .observe(viewLifecycleOwner) {
                        // Each facade emission replaces the current facade and binds the views to
                        // that facade's live data.
                        facade = it
                        val modeTag = if (it.requestParams.isDeparture) "departures" else "arrivals";
                        Webbug.trackScreen(requireActivity(), "stationboard-overview", Webbug.Param("type", modeTag));
                        title = it.title
                        it.stateData.observe(viewLifecycleOwner, Observer(SwipeRefreshStatusHandler(this)))
                        it.mergedProducts.observe(viewLifecycleOwner, Observer(StationTableUpdater(this, it)))
                        textOffline?.apply {
                            bindText(viewLifecycleOwner, it.messageData)
                            bindVisibleOrGoneOnNull(viewLifecycleOwner, it.messageData)
                        }
                        textListEmpty?.apply {
                            bindText(viewLifecycleOwner, it.statusData)
                            bindVisibleOrGoneOnNull(viewLifecycleOwner, it.statusData)
                        }
                        it.fallbackHintEvent.observeEvent(viewLifecycleOwner) { hint -> Toast.makeText(requireContext(), hint, Toast.LENGTH_LONG).show() }
                        adapter.loadState = it.stateData
                        // A search starts only when no products are loaded yet, so loaded results
                        // are not requested again.
                        when (it.mergedProducts.value) {
                            null -> it.startSearch(it.searchMode)
                            else -> {/*Ignore*/
                            }
                        }
                    }
            }
        return screenView
    }

    override fun onResume() {
        super.onResume()
        // Restarted on every resume and cancelled in onPause, so the loop runs only while the
        // screen is resumed.
        onlineRefreshJob = lifecycleScope.launch {
			runOnlineRefresh()
		}
		// Cleared so that the overview is tracked again on each resume.
		trackedOverview = null
		trackOverview()
    }

    private suspend fun runOnlineRefresh() {
        // The loop sleeps on a background dispatcher and posts refresh to the UI thread. A zero
        // interval or offline mode skips it entirely: with a configured 30, it waits 30000 ms
        // between refreshes.
        withContext(Dispatchers.Default) {
            // Repeats the online request in the configured interval while the screen is resumed
            while (isActive && isOnlineEnabled && autoRefreshInterval > 0) {
                delay(autoRefreshInterval)
                activity?.runOnUiThread { refresh() }
            }
        }
    }

    override fun onPause() {
        super.onPause()
		// onResume always assigns the job before onPause, so the lateinit field is set here.
		onlineRefreshJob.cancel(null);
    }

    lateinit var onlineRefreshJob: Job

    /**
     * The later button: the board again from just after the time of its last journey, scrolled
     * to the top when it arrives.
     */
    /** A departure or arrival row opens its journey, with the board's stop as reference. */
    private fun onTableRowClick(entry: JourneyDetails) {
        FragmentUtils.getNavigator(this).push(JourneyDetailsScreen.newInstance(entry, entry.stop), 7)
    }

    /**
     * Repeats the search from one minute after the last listed journey. Stop times can reach 2400
     * or more for later days: a time of 2515 gives 115 on the journey date, plus one day, plus one
     * minute.
     */
    fun onButtonClick(view: View) {
        // With no facade or no journeys there is no time to start from, so the click does nothing.
        val facade = facade ?: return
        val last = facade.mergedProducts.value?.journeys?.lastOrNull() ?: return
        val time = if (isDeparture) last.stop.departureTime else last.stop.arrivalTime
        facade.requestParams.setRequestTime(CalendarDate(last.date, time % 2400).apply { addDays(time / 2400); addMinutes(1) }, false)
        requestSent = true
        facade.startSearch(facade.searchMode)
    }

	object Arguments {
		/**
		 * These keys match those read in onCreate and in the departure flag; a null request time
		 * is stored as -1.
		 */
		fun createArguments(
			isDeparture: Boolean,
			location: Location,
			requestTime: CalendarDate?,
			countdownEnabled: Boolean,
			groupedEnabled: Boolean,
			offlineOnlyRequest: Boolean
		): Bundle = bundleOf(
			"ARG_IS_DEPARTURE" to isDeparture,
			"ARG_REQUEST_PARAMS" to StationBoardQuery(location, requestTime, isDeparture).serialize(0),
			"ARG_REQUEST_TIME" to (requestTime?.getTimeMillis() ?: -1L),
			"ARG_OFFLINE_ONLY_REQUEST" to offlineOnlyRequest,
			"ARG_COUNTDOWN_ENABLED" to countdownEnabled,
			"ARG_GROUPED_ENABLED" to groupedEnabled
		)
	}

    companion object {

		/**
		 * Configured in seconds and converted to milliseconds once, when the companion loads; the
		 * default of 0 turns auto-refresh off.
		 */
		private var autoRefreshInterval =
			MainConfig.instance.getInt("STATIONTABLE_AUTO_REFRESH_INTERVAL", 0) * 1000L
		@JvmStatic
		val isOnlineEnabled =
			MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE
    }
}
