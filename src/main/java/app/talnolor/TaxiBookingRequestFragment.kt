/*
 * Builds and runs a taxi booking screen on top of BookingScreen. createContent inflates the layout
 * and sets up the departure-only date/time filter, a map preview and the click listeners. It then
 * binds views and observers to ExternalLinkTaxiBookingViewModel, whose LiveData controls which
 * travel details are shown, whether booking is enabled, the loading dialog and error handling for
 * the view's lifetime. The view model and the ConnectionRequestPresenter are created lazily on
 * first access, and the presenter reads its request parameters and load callback from that view
 * model. showContent can start a one-time current-position lookup that feeds the presenter, and
 * onDestroy cancels it.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import de.talnolor.app.MainConfig
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.livedata.bindEnabled
import de.talnolor.utils.livedata.bindVisibleOrGone
import de.talnolor.utils.livedata.observeEvent

class TaxiBookingRequestFragment : BookingScreen() {

    companion object {
        const val DEFAULT_REQUEST = 0
    }

    /**
     * Set only when the layout has a map preview container; stays null otherwise.
     */
    var mapViewModel: MapViewModel? = null
    /**
     * Null until createContent runs, so showContent's calls on it are skipped before then.
     */
    var dateTimeFilterController: DateTimeFilterController? = null
    var navigationController: ViewNavigation? = null
    /**
     * The running position lookup, kept so that a new lookup or onDestroy can cancel it.
     */
    var locationHelper: CurrentPositionResolver? = null

    var connectionHolder: Connection? = null

    /**
     * Created on first use because requireContext throws while the fragment is detached.
     */
    val permissionRequesterLazy: kotlin.Lazy<HeaderViewModel> =
        kotlin.lazy { HeaderViewModel(requireContext()) }

    /**
     * Building the presenter calls requireActivity and also forces permissionRequesterLazy and
     * bookingViewModel, so the first access must happen while the fragment is attached.
     */
    val bookingHandlerLazy: kotlin.Lazy<ConnectionRequestPresenter> =
        kotlin.lazy {
            val handler = ConnectionRequestPresenter(
                permissionRequesterLazy.value,
                this,
                MainConfig.AutoStartMode.ANY_INPUT,
                requireActivity(),
                provideTalnolorViewNavigation(),
                bookingViewModel.conReqParams
            )
            // Connection load results go back to the view model through its listener, which is set
            // before the presenter is handed to any caller.
            handler.callback = bookingViewModel.ConnectionLoadListener()
            handler
        }

    // The view model lives in a store shared between the activity and this fragment
    val bookingViewModelLazy = kotlin.lazy {
        val fragment: Fragment = this
        val activity = fragment.requireActivity()
        val store = FragmentUtils.getScopedViewModelStore(activity, fragment, FragmentUtils.scopeName(fragment))
        val factory = ViewModelFactory(requireActivity().application, getBookingService())
        // ViewModelProvider returns the instance this store already holds for the class, creating
        // one with the factory only if none exists.
        ViewModelProvider(store, factory)[ExternalLinkTaxiBookingViewModel::class.java]
    }
    val bookingViewModel: ExternalLinkTaxiBookingViewModel
        get() = bookingViewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is marked shown from creation, so the screen does not wait for a separate
        // load before displaying it.
        // lacks BookingScreen.contentShown (another version's, in no file)
        // contentShown = true
    }

    override fun createContent(inflater: LayoutInflater, root: ConstraintLayout): View {
        // Inflated with attachToRoot false, so root only supplies layout parameters and the view
        // is returned unattached.
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_taxibooking, root, false)

        val origin = FilterPlaceholder()

        val builder = DateTimeFilterController.Builder(requireContext())
        builder.parentView = this
        // lacks DateTimeFilterController.Builder.pickupsEnabled (another version's, in no file)
        // builder.pickupsEnabled = true
        builder.proxy = bookingViewModel.dateTimeData
        builder.settings = origin
        dateTimeFilterController = DateTimeFilterController(builder).apply {
            // lacks DateTimeFilterController.interactive, showReset (another version's, in no file)
            // interactive = true
            // showReset = false
            // a pickup time is a departure time
            showArrival = false
        }

        val startInput = view.findViewById<TextView>(de.talnolor.android.R.id.text_input_start)
        startInput?.setOnClickListener(
            TaxiBookingClickListener(this, 0)
        )

        val destinationInput = view.findViewById<TextView>(de.talnolor.android.R.id.text_input_destination)
        // Reading bookingHandlerLazy.value here creates the presenter while the view is being
        // built.
        destinationInput?.setOnClickListener(
            ConnectionRequestClickListener(bookingHandlerLazy.value, 0)
        )

        val mapContainer = view.findViewById<ViewGroup>(de.talnolor.spf.R.id.map_preview_container)
        if (mapContainer != null) {
            // Accessibility services skip the preview container and everything inside it.
            ViewCompat.setImportantForAccessibility(
                mapContainer,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            )

            val mapScreen =
                MapScreen.Factory.create("preview", null, 30, false)
            mapViewModel = MapViewModel
                .forScreen(requireActivity(), mapScreen)
                // lacks MapViewModel.isInSheet (another version's, in no file)
                // .apply {
                //     TalnolorUtils.updateValue(isInSheet, true)
                // }
            // State loss is allowed because the content may be created after state is saved; the
            // preview is rebuilt on the next creation anyway.
            childFragmentManager
                .beginTransaction()
                .disallowAddToBackStack()
                .replace(de.talnolor.spf.R.id.map_preview_container, mapScreen)
                .commitAllowingStateLoss()
        }

        // The observers below are registered on viewLifecycleOwner, so they stop when the view is
        // destroyed and are added again on the next createContent.
        val externalLinkObserver = ExternalLinkObserver(this, startInput, destinationInput, view)
        bookingViewModel.externalLink
            .observe(viewLifecycleOwner) { externalLinkObserver(it) }

        // Duration, distance and the travel info background all appear only while hasConnection is
        // true, and are gone rather than just invisible otherwise.
        view.findViewById<View>(de.talnolor.spf.R.id.text_connection_duration).bindVisibleOrGone(
            viewLifecycleOwner,
            bookingViewModel.hasConnection
        )
        view.findViewById<View>(de.talnolor.spf.R.id.text_connection_distance).bindVisibleOrGone(
            viewLifecycleOwner,
            bookingViewModel.hasConnection
        )
        view.findViewById<View>(de.talnolor.android.R.id.layout_background_connection_travel_infos).bindVisibleOrGone(
            viewLifecycleOwner,
            bookingViewModel.hasConnection
        )
        val tariffObserver = TariffObserver(view, this)
        bookingViewModel.tariff.observe(viewLifecycleOwner) { tariffObserver(it) }

        view.findViewById<Button>(de.talnolor.spf.R.id.button_book)
            .let {
                it.setOnClickListener(TaxiBookingClickListener(this, 1))
                // The book button is clickable only while hasConnection is true.
                it.bindEnabled(
                    viewLifecycleOwner,
                    bookingViewModel.hasConnection
                )
            }

        // To show whether we've finished loading the connection
        val bookingLoadingDialog =
            AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setView(ProgressBar(requireContext()))
                .create()

        // setCancelable(false) keeps the user from dismissing the loading dialog with Back or an
        // outside touch.
        val loadingObserver = LoadingObserver(bookingLoadingDialog)
        bookingViewModel.loadingConnection.observe(viewLifecycleOwner) {
            loadingObserver(it)
        }
        val errorHandler = SwitchingObserver2(this, 22)
        bookingViewModel.errorLoadingConnection.observeEvent(viewLifecycleOwner) {
            errorHandler.onChanged(it)
        }
        val connectionParamsObserver = ConnectionParamsObserver(this)
        bookingViewModel.conReqParams.liveData.observe(viewLifecycleOwner) {
            connectionParamsObserver(it)
        }

        return view
    }

    override fun clearContainer() {
    }

    override fun onDestroy() {
        // The lookup is cancelled and cleared before super.onDestroy runs.
        locationHelper?.cancel()
        locationHelper = null
        super.onDestroy()
    }

    override fun showContent() {
        dateTimeFilterController?.refreshView()

        val arguments = arguments
        // A missing Bundle or missing key reads as false, so the lookup runs only on an explicit
        // true.
        if (arguments != null && arguments.getBoolean("useCurrentPosition")) {
            // The resolved position is shown as the start and becomes the request's start.
            val locationListener = LocationSelectionListener { location, slot ->
                if (location != null) {
                    // A null location is ignored, so a failed lookup leaves the start and the
                    // presenter unchanged.
                    RunnableDispatcher(16, this, location).run()
                    bookingHandlerLazy.value.onLocationSelected(location, slot)
                }
            }

            // Cancelling any earlier resolver first keeps at most one lookup running for this
            // fragment.
            locationHelper?.cancel()
            locationHelper = CurrentPositionResolver(
                requireActivity(),
                null,
                null,
                locationListener,
                100
            ).apply {
                startOnNewThread()
            }

            // The request starts from now, rounded down to 5 minutes.
            dateTimeFilterController?.applyRequest(
                CalendarDate(0).apply {
                    roundToMinutes(5)
                }
            )

            // The current position is only requested once
            arguments.remove("useCurrentPosition")
        }
    }

    /**
     * Forwarded to the presenter, which is created here if no earlier access has built it.
     */
    override fun onPermissionsResult(result: Map<String, Boolean>) {
        bookingHandlerLazy.value.handlePermissionsResult(result)
    }

}
