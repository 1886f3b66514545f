/*
 * Shows the details of one event: its details page in a WebView, a small map with the event's
 * place, and buttons that open a full map screen or a trip search to the event. The companion's
 * open stores the chosen EventView's event in the activity-scoped EventDetailsViewModel and then
 * switches to a new fragment. That fragment's onCreateView reads the event back from the same view
 * model, so open must run before the view is created. Each button records its press with Webbug
 * before navigating.
 */
package app.talnolor

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.events.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.ui.events.EventView
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.extension.setupDarkmode

open class EventDetailsFragment : TalnolorDialogFragment() {
    /**
     * Set from the view model in onCreateView; because it is lateinit, reading it before then
     * throws.
     */
    lateinit var event: LocationEvent

    init {
        setTitle(R.string.haf_title_event_details)
        hasDefaultActions = true
    }

    @SuppressLint("SetJavaScriptEnabled")
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = ViewModelProvider(requireActivity()).get(EventDetailsViewModel::class.java)
        event = viewModel.event

        val rootView = inflater.inflate(R.layout.haf_screen_event_details, container, false) as ViewGroup
        val container = rootView.findViewById<WebView>(R.id.container)

        // When offline, the WebView is hidden and an error message is shown instead; the search
        // button and the map are still set up.
        if (AppUtils.isDeviceOnline(requireContext())) {
            container.setupDarkmode();
            container.webChromeClient = EventDetailsChromeClient()
            container.settings.javaScriptEnabled = true
            // Lets the page open new windows; WebView calls
            // EventDetailsChromeClient.onCreateWindow only when this is enabled.
            container.settings.setSupportMultipleWindows(true)
            container.loadUrl(event.detailsUrl())
        } else {
            ViewUtils.setVisible(rootView.findViewById(R.id.event_error_msg), true)
            ViewUtils.setVisible(container, false)
        }

        val buttonSearch = rootView.findViewById<View>(R.id.button_search)
        // When the configuration prevents trip searches, the button is hidden rather than left
        // without a listener.
        if (!MainConfig.instance.isTripSearchCallPrevented) {
            buttonSearch.setOnClickListener { startConnectionSearch() }
        } else {
            ViewUtils.setVisible(buttonSearch, false)
        }

        val context = requireActivity()
        // The map configuration key is "events" only when that feature flag is on, and "default"
        // otherwise.
        val arguments = MapScreen.Factory.createArguments(14, if (FeatureFlags.isEnabled(context, "events")) "events" else "default", "event_details")
        val mapViewModel = MapViewModel.forBundle(context, this, arguments)
        val mapAwaiter = mapViewModel.addToMapAsync(event.location)
        // The event's place is added to the map asynchronously, and EventMapCallback receives the
        // result tied to the view's lifecycle rather than the fragment's.
        awaitDeferred(mapAwaiter, EventMapCallback(mapViewModel, event), viewLifecycleOwner)

        val mapButton = rootView.findViewById<View>(R.id.detail_map_button)
        mapButton.visibility = View.VISIBLE
        mapButton.setOnClickListener { showMapScreen() }

        return rootView
    }

    /**
     * Opens the event's place on a map screen of its own (the details map's view model scope);
     * missing from the file, written from the merged CategoryClickListener's case.
     */
    fun showMapScreen() {
        Webbug.trackEvent("events-detailmap-pressed")
        val context = requireContext()
        val mapScreen = MapScreen()
        // Here the key depends on whether a map configuration named "events" exists, not on the
        // feature flag used for the small map.
        val configKey = if (!MapConfigurations.contains(context, "events")) "default" else "events"
        mapScreen.arguments = MapScreen.createArguments(14, configKey, "event_details")
        mapScreen.setTitle(R.string.haf_title_event_details_map)
        FragmentUtils.getNavigator(this).push(mapScreen, 7)
        Webbug.trackScreen(requireActivity(), "events-detailmap")
    }

    /**
     * Opens the trip planner from the current position to the event's place, arriving by its start,
     * and lets it search; missing from the file, written from the merged ViewClickListener's case
     * (its TripSearchScreen.Builder opens the planner).
     */
    fun startConnectionSearch() {
        Webbug.trackEvent("events-plantrip-pressed")
        val requestParams = ConnectionRequestParams(LocationUtils.createCurrentPosition(requireContext()), event.location, event.date, false)
        val builder = TripSearchScreen.Builder()
        builder.requestParams = requestParams
        FragmentUtils.getNavigation(this).showView(builder.build(ScreenConfiguration(null, true, false)), ConnectionSearch, 7)
    }

    final override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "events-details")
    }

    class EventDetailsChromeClient : WebChromeClient() {
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            return WebViewUtils.handleCreateWindow(view, isUserGesture, resultMsg)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        @JvmStatic
        fun open(activity: FragmentActivity, navigator: DetailsNavigator, view: View?) {
            // Only an EventView carries an event; any other view, including null, is ignored.
            if (view !is EventView) {
                return
            }
            // Must be stored before the fragment is created, because onCreateView reads it from
            // this activity-scoped view model.
            ViewModelProvider(activity).get(EventDetailsViewModel::class.java).event = view.event
            val fragment = EventDetailsFragment()
            navigator.changeView(null, SwitchCallback(fragment, 1))
        }
    }
}
