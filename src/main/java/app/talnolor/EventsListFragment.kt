/*
 * Shows events from a view model shared with the activity, and can swap the list for a child map
 * fragment. The init block registers two menu actions, and `isMapShown` with `updateMenuActions`
 * keeps exactly one of them visible. `onCreateView` seeds the date and wires observers, the filter
 * bar and the buttons, and it shows the map again if the map was showing before the view was
 * recreated. A filter overlay is opened and closed only through `setFiltersVisible`. Changing the
 * filter stores the group and clears any map selection whose location is no longer among the
 * overlay's events.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import de.talnolor.android.events.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.ui.events.EventFilterBar
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen to show a list of events and possibly an overview map.
 */
class EventsListFragment() : ScreenHolder() {
    /**
     * View model for the events list data, shared with the activity.
     */
    val eventsViewModel: EventDetailsViewModel by activityViewModels<EventDetailsViewModel>()

    /**
     * View model of the map showing the events.
     */
    val mapViewModel: MapViewModel by lazy {
        // This lazy block runs on first access and needs an attached fragment, because
        // `requireActivity` throws otherwise.
        val activity = requireActivity()
        // The "events" map configuration is used when the activity has one, and "default"
        // otherwise.
        val mapScreenFlag = if (MapConfigurations.contains(activity, "events")) "events" else "default"
        val mapLayer = "event_overview"
        val mapPolicy = 14
        val arguments: Bundle = MapScreen.Factory.createArguments(mapPolicy, mapScreenFlag, mapLayer)
        MapViewModel.forBundle(activity, this, arguments)
    }

    /**
     * `showMap` does nothing while this is null.
     */
    var mapFragment: EventsDetailFragment? = null
    /**
     * This outlives the view, so `onCreateView` calls `showMap` again when it is true.
     */
    private var isMapShown = false
    var filterBar: EventFilterBar? = null
    private var actionBar: ActionBar? = null
    /**
     * Holds the action bar's own elevation, captured in `onCreateView`. `onPause` and the
     * show-list action restore it after `onResume` has set the elevation to 0.
     */
    private var actionBarElevation = 0.0f

    var dateButton: Button? = null
    private var filterButton: Button? = null

    /**
     * Only `setFiltersVisible` assigns this, keeping it in step with the overlay views.
     */
    var filtersVisible = false
        private set

    private var filterContainer: RelativeLayout? = null
    private var optionsBackground: View? = null

    private val showMapAction: MenuAction
    private val showListAction: MenuAction

    private var scrollView: ScrollView? = null

    var mapOverlay: LocationEventList? = null

    private var mapContainer: View? = null

    private var eventList: CustomListView? = null


    /**
     * Both actions start hidden, and the final `updateMenuActions` makes only show-map visible,
     * because `isMapShown` starts false.
     */
    init {
        hasDefaultActions = true
        val showMap = addSimpleMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, 0, {
            showMap()
        }).setVisible(false)
        showMapAction = showMap
        // Undoes `showMap`: the list is shown again, the map container is hidden, the elevation is
        // restored and the list screen is tracked. The child map fragment stays in place.
        val showList = addSimpleMenuAction(R.string.haf_show_list, R.drawable.haf_action_list, 0, {
            isMapShown = false
            updateMenuActions()
            ViewUtils.setVisible(eventList, true, 0)
            val mapContainerView = mapContainer
            ViewUtils.setVisible(mapContainerView, false, 8)
            actionBar?.elevation = actionBarElevation
            Webbug.trackScreen(requireActivity(), "events-main-list")
        }).setVisible(false)
        showListAction = showList
        updateMenuActions()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_nav_title_events)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // A date is seeded only when none is set, so a date kept in the activity-scoped view model
        // survives view recreation. The load runs in the view model's scope rather than the
        // fragment's.
        if (eventsViewModel.date.value == null) {
            val today = CalendarDate(0)
            eventsViewModel.date.value = today
            eventsViewModel.viewModelScope.launch { SetDateCoroutine(eventsViewModel, today)() }
        }
        actionBar = (requireActivity() as? AppCompatActivity)?.supportActionBar
        // Runs before `onResume` zeroes the elevation, so the captured value is the bar's own
        // elevation.
        actionBar?.apply { actionBarElevation = elevation }
        val rootView = inflater.inflate(R.layout.haf_screen_event_overview, group, false) as ViewGroup
        scrollView = rootView.findViewById(R.id.scroll_view_events)

        val adapter = EventAdapter(context)
        eventList = rootView.findViewById(R.id.list_events)
        eventList?.adapter = adapter
        // Observers use the view lifecycle owner, so they detach when the view is destroyed and
        // attach again on recreation.
        eventsViewModel.events.observe(viewLifecycleOwner, EventOverviewLambda(this, adapter)::invoke)
        // A reset of the events clears the map selection and takes the current overlay off the
        // map.
        eventsViewModel.resetEvents.observeEvent(viewLifecycleOwner) {
            mapViewModel.clearSelection()
            mapViewModel.removeFromMap(mapOverlay)
        }

        eventsViewModel.categoriesLive.observe(viewLifecycleOwner, ProgressModeLambda(adapter)::invoke)
        eventsViewModel.groupsLive.observe(viewLifecycleOwner, EventsOverviewObserver(adapter, this))
        eventList?.setOnItemClickListener(FragmentItemClickListener(this))

        filterContainer = rootView.findViewById(R.id.view_event_filter_container)
        filterBar = rootView.findViewById<EventFilterBar>(R.id.view_event_filter)?.apply {
            setOnFilterChangeListener(FilterChangeListener())
        }
        filterBar?.setCategorySelectListener(categorySelectListener)
        // The stored group is restored to the bar, and the change callback is invoked directly.
        // The view model and the map selection then match it, and a category event is tracked on
        // each view creation.
        filterBar?.selectedGroupId = eventsViewModel.selectedGroupId
        filterBar?.filterChangeListener?.onFilterChanged(eventsViewModel.selectedGroupId)
        EventResourceProvider(requireContext()).groups.observe(viewLifecycleOwner, GroupsObserver(this))

        mapContainer = rootView.findViewById(R.id.fragment_map)
        dateButton = rootView.findViewById(R.id.button_date)
        filterButton = rootView.findViewById(R.id.button_event_filter)
        dateButton?.setOnClickListener(ClickDispatcher3(this, 2))
        eventsViewModel.date.observe(viewLifecycleOwner, DateButtonUpdater(this))

        filterButton?.apply {
            // The same flag, defaulting to true, also controls group loading in `onResume`. When
            // it is false, the filter button is removed from the layout.
            if (MainConfig.instance.getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true)) {
                setOnClickListener { setFiltersVisible(!filtersVisible) }
                contentDescription = requireContext().getString(R.string.haf_descr_events_filter, text)
            } else visibility = View.GONE
        }
        optionsBackground = rootView.findViewById(R.id.opts_blackbg)
        // Tapping the dimmed background closes the filters.
        optionsBackground?.setOnClickListener {
            setFiltersVisible(false)
        }

        if (isMapShown) showMap()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The overlay is removed from the map here, because the map view model is not tied to the
        // view's lifetime.
        mapViewModel.removeFromMap(mapOverlay)
    }

    override fun onPause() {
        super.onPause()
        actionBar?.elevation = actionBarElevation
    }

    override fun onResume() {
        super.onResume()
        // The elevation stays at 0 while resumed, and `onPause` puts it back.
        actionBar?.elevation = 0.0f

        /*
         * If the category filter is enabled and no event groups are loaded yet, they are requested.
         */
        lifecycleScope.launch {
            // Configuration lookup and group loading run on the IO dispatcher. A null groups value
            // counts as "not loaded yet" and triggers a server info request with the category
            // filter set.
            withContext(Dispatchers.IO) {
                if (MainConfig.instance.getBoolean("EVENT_CATEGORY_FILTER_ENABLED", true)) {
                    if (OnlineAppConfiguration.loadEventGroups(requireContext()).value == null) {
                        ServerInfoLoader.load(
                            requireContext(),
                            ServerInfoParams().also { it.eventCategoryFilter = true }
                        )
                    }
                }
            }
        }
        Webbug.trackScreen(requireActivity(), "events-main-list")
    }

    /**
     * Handles when a filter category was selected.
     */
    private val categorySelectListener: EventFilterBar.CategorySelectListener = object : EventFilterBar.CategorySelectListener {

        override fun onAllEventsSelected() {
            // Choosing all events closes the overlay, whereas choosing a category only relabels
            // the button and leaves the overlay open.
            setFiltersVisible(false)
        }

        override fun onCategorySelected(categoryTitle: String) {
            filterButton?.apply {
                text = categoryTitle
                contentDescription = requireContext().getString(R.string.haf_descr_events_filter, categoryTitle)
            }
        }
    }

    /**
     * Sets whether the event filters should be visible.
     */
    fun setFiltersVisible(visible: Boolean) {
        // The scroll view's accessibility importance is 4 while the overlay covers it and 0 after
        // it closes, so the list underneath is treated differently while hidden.
        val importantForAccessibility = if (visible) 4 else 0
        scrollView?.importantForAccessibility = importantForAccessibility
        ViewUtils.setVisible(optionsBackground, visible)
        filterButton?.isSelected = visible
        ViewUtils.setVisible(filterContainer, visible)
        ViewUtils.setVisible(filterBar, visible)
        filtersVisible = visible
    }

    /**
     * Shows the map fragment.
     */
    fun showMap() {
        // Without a map fragment, nothing changes, including `isMapShown`.
        val fragment = mapFragment ?: return
        mapContainer?.let { mapContainer ->
            childFragmentManager.beginTransaction().apply {
                // `replace` keeps repeated calls from stacking map fragments. Disallowing the back
                // stack means Back does not undo the swap. The commit is applied asynchronously.
                disallowAddToBackStack()
                replace(mapContainer.id, fragment)
                commit()
            }
            mapContainer.visibility = View.VISIBLE
        }
        eventList?.visibility = View.GONE
        isMapShown = true
        updateMenuActions()
        Webbug.trackScreen(requireActivity(), "events-main-map")
    }

    /**
     * Updates the visibility of the menu actions.
     */
    fun updateMenuActions() {
        showMapAction.setVisible(!isMapShown)
        showListAction.setVisible(isMapShown)
    }

    private inner class FilterChangeListener : EventFilterBar.FilterChangeListener {

        override fun onFilterChanged(groupId: String?) {
            Webbug.trackEvent("events-category-selected")
            // The group is added to the recent list in place, then assigned back to the same
            // LiveData so its observers are notified of the change.
            eventsViewModel.selectedGroupId = groupId
            eventsViewModel.categoryGroup.value?.apply {
                addRecent(groupId)
                eventsViewModel.categoryGroup.value = this
            }
            // Without an overlay or its favourites, the map selection is left untouched.
            val newGroup: LocationEventList = mapOverlay ?: return
            val items: List<LocationEvent> = newGroup.favorites ?: return
            // Clear the map selection if its location is no longer among the shown events
            var currentSelectionStillPresent = false
            // For example, with overlay events at locations A and B, a selection at B is kept,
            // while one at C is cleared. A null selection never matches, so `clearSelection` is
            // called.
            for (item in items) {
                val location: Location = item.location
                val events: MapSelection? = mapViewModel.zoomSourceLive.value
                if (location == events?.location) {
                    currentSelectionStillPresent = true
                    break
                }
            }
            if (!currentSelectionStillPresent) {
                mapViewModel.clearSelection()
            }
        }
    }
}
