/*
 * Booking details screen for a scooter rental. It inflates the layout, binds each text, button and
 * progress bar to LiveData on TierBookingDetailsViewModel, and routes clicks for pause, continue,
 * end ride, retry and map to view-model calls. Loading starts in showContent through refresh, and
 * onPause cancels the view model's job. The map screen reports a chosen location back through
 * FragmentResultManager, and that location becomes an END_USAGE order. The position comes from a
 * lazily created CurrentPositionResolver, which also receives the permission results.
 */
package app.talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.booking.ui.BookingStatusView
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.StringUtils
import de.talnolor.utils.millisToZonedDateTime
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.livedata.and
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.observeEvent
import kotlinx.serialization.json.Json

class TierBookingDetailsFragment : BookingDetailsFragment() {
    override fun createContent(inflater: LayoutInflater, container: ConstraintLayout): View {
        val view = inflater.inflate(R.layout.haf_screen_tier_booking_details, container, false)

        applyNavigationArgs()
        val vSwiperefresh: SwipeRefreshLayout = view.findViewById(R.id.swiperefresh_tier_booking_details)
        val vScooterNo: TextView = view.findViewById(R.id.text_tier_scooter_no)
        val vCustomerId: TextView = view.findViewById(R.id.text_tier_customer_uid)
        val vBattery: TextView = view.findViewById(R.id.text_tier_battery)
        val vTariff: TextView = view.findViewById(R.id.text_tier_tariff)
        val vPrice: TextView = view.findViewById(R.id.text_tier_price)
        val vTimeStart: TextView = view.findViewById(R.id.text_tier_time_start)
        val vTimeDuration: TextView = view.findViewById(R.id.text_tier_time_duration)
        val vCounter: TextView = view.findViewById(R.id.text_tier_counter)
        val vContinue: Button = view.findViewById(R.id.button_tier_continue)
        val vPause: Button = view.findViewById(R.id.button_tier_pause)
        val vPauseContinueProgress: ProgressBar = view.findViewById(R.id.progressbar_pause_continue)
        val vEndRideProgress: ProgressBar = view.findViewById(R.id.progressbar_end_ride)
        val vEndRide: Button = view.findViewById(R.id.button_tier_end_ride)
        val nfcError: Group = view.findViewById(R.id.group_error)
        val vErrorRetry: Button = view.findViewById(R.id.button_error_retry)
        val vFooter: View = view.findViewById(R.id.container_footer)
        val vMapButton: Button = view.findViewById(de.talnolor.spf.R.id.button_map)
        val scooterImg: ImageView = view.findViewById(R.id.image_tier_scooter)
        val tierLockHintGroup: View = view.findViewById(R.id.group_tier_lock_hint)

        bindSupportButton(view.findViewById<Button>(de.talnolor.spf.R.id.button_msp_support))

        observeStatus(view.findViewById<BookingStatusView>(R.id.view_booking_status))
        bindVisibleOrGone(view.findViewById<View>(R.id.group_content), viewModel.contentVisible)
        bindVisibleOrGone(tierLockHintGroup, viewModel.bikeInUse)

        // A null priceInfo passes a null URL along with the default scooter drawable.
        viewModel.priceInfo.observe(viewLifecycleOwner) {
            scooterImg.loadWithProgress(it?.iconUrl, R.drawable.ic_scooter_tier)
        }

        // Pulling to refresh calls operationRunning, but the spinner follows viewModel.loading, so
        // it stops only when loading turns false.
        vSwiperefresh.setOnRefreshListener { viewModel.operationRunning() }
        viewModel.loading.observe(viewLifecycleOwner) { vSwiperefresh.isRefreshing = it }
        viewModel.refreshEvent.observeEvent(viewLifecycleOwner) {
            showSnackBar(view)
        }

        bindText(vScooterNo, viewModel.vehicleNoText)
        bindText(vCustomerId, viewModel.customerUid)
        bindText(vTimeStart, viewModel.startTime)
        bindText(vBattery, viewModel.chargeText)
        bindText(vTimeDuration, viewModel.durationText)
        bindText(vTariff, viewModel.tariffText)
        bindText(vCounter, viewModel.counterText)
        viewModel.usageTarget.observe(viewLifecycleOwner) { vPrice.text = it }

        // Active means status IN_USE and a lockState that is not true, so a null lockState counts
        // as not failed. For example, IN_USE with null gives true, and IN_USE with true gives
        // false.
        val isActiveUsage = multiMapLiveData(viewModel.usageStatus, viewModel.lockState) { status, failed -> status == UsageStatus.IN_USE && failed != true }
        bindVisibility(vTariff, viewModel.hasVehicleCode)
        bindVisibleOrGone(vCounter, isActiveUsage)

        // End ride is visible only while usage is active and isBusy is false. While the view model
        // is busy, the end-ride progress bar shows instead.
        bindVisibility(vEndRide, isActiveUsage.and(viewModel.isBusy.map { !it }))

        bindVisibleOrGone(vCustomerId, viewModel.customerUidVisible)
        bindVisibleOrGone(vTimeStart, viewModel.startTimeVisible)
        bindEnabled(vEndRide, viewModel.endRideEnabled)

        bindVisibleOrGone(vFooter, viewModel.hasOperations)
        bindVisibleOrGone(vEndRideProgress, viewModel.isBusy)

        // The battery text needs an active usage and a non-empty charge text.
        bindVisibleOrGone(vBattery, isActiveUsage.and(viewModel.chargeText.map { !it.isNullOrEmpty() }))
        // Uses the same rule as isActiveUsage, as a separate LiveData for the price and duration
        // rows.
        val isPriceVisible = multiMapLiveData(viewModel.usageStatus, viewModel.lockState) { status, failed -> status == UsageStatus.IN_USE && failed != true }
        bindVisibleOrGone(vPrice, isPriceVisible)

        bindVisibleOrGone(vTimeDuration, isPriceVisible.and(viewModel.durationText.map { !it.isNullOrEmpty() }))

        vContinue.setOnClickListener { viewModel.ride() }
        vPause.setOnClickListener { viewModel.pause() }
        bindVisibleOrGone(vPause, viewModel.pauseVisible)
        bindVisibleOrGone(vContinue, viewModel.continueVisible)
        bindVisibleOrGone(vPauseContinueProgress, viewModel.pauseProgress)

        // Each new usage refreshes the options menu. The conditions dialog appears only while
        // lockState is exactly false and agreements is not empty. It appears only once per view
        // model, because showBuyDialog sets nfcErrorShown.
        viewModel.usageDto.observe(viewLifecycleOwner) {
            invalidateOptionsMenu()
            if (!viewModel.nfcErrorShown && viewModel.lockState.value == false && viewModel.agreements.isNotEmpty()) {
                showBuyDialog()
            }
        }

        // The error group shows only when lockState is true; false and null both hide it.
        viewModel.lockState.observe(viewLifecycleOwner) { nfcError.visibility = if (it == true) View.VISIBLE else View.GONE }
        vErrorRetry.setOnClickListener { viewModel.onRetryClick() }

        // Ending needs confirmation: only the positive button calls endRide, and the neutral
        // button just closes the dialog.
        vEndRide.setOnClickListener {
            TrackingUtil.onBookingEndRideClick(requireAppCompatActivity())
            FormattedDialogBuilder(requireAppCompatActivity())
                    .setTitle(R.string.haf_xbook_confirm_end_rent)
                    .setMessage(R.string.haf_xbook_confirm_end_rent_message)
                    .setPositiveButton(R.string.haf_xbook_end_rent) { _, _ -> viewModel.endRide() }
                    .setNeutralButton(R.string.haf_xbook_abort) { _, _ -> }
                    .create()
                    .show()
        }

        vMapButton.setOnClickListener {
            TrackingUtil.onBookingMapClick(requireAppCompatActivity())
            // Opens the map with the current position if one is known, otherwise null. The chosen
            // result comes back through the listener registered in onAttach.
            BookingMapFragment.newInstance(true, true, "tier", position?.geoPoint?.let { StyledProductLocation(it.latitude, it.longitude) }, null).show(childFragmentManager, "BookingMapScreen")
        }

        return view
    }

    /** Tells the customer which of the provider's conditions ([TierBookingDetailsViewModel.agreements]) the ride still needs. */
    private fun showBuyDialog() {
        // Set before showing, so later usage updates do not open a second dialog.
        viewModel.nfcErrorShown = true
        AlertDialog.Builder(requireContext())
                .setMessage(viewModel.agreements.joinToString("\n"))
                .setPositiveButton(de.talnolor.spf.R.string.haf_ok, null)
                .show()
    }

    /** The booking is loaded again and brought up to date while the screen shows (its updates stop in onPause). */
    override fun showContent() {
        viewModel.refresh()
    }

    /**
     * Has the same effect as showContent: reloads the booking through refresh.
     */
    fun reload() {
        viewModel.refresh()
    }

    /**
     * Reading positionResolver.value creates the resolver on first use, then forwards the
     * permission states to it.
     */
    override fun onPermissionsResult(permissionStates: Map<String, Boolean>) =
            positionResolver.value.onPermissionStateChange(permissionStates)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The formatter needs a Context, so it is set here, once the fragment is attached.
        viewModel.tierFormatter = BookingTextFormatter(requireContext())
        // The result's "location" string is JSON for a StyledProductLocation. If the key is
        // missing, a null location is submitted with the END_USAGE order.
        FragmentResultManager.registerListener("BookingMapScreen.fragment_result", this) { _, result ->
            viewModel.submitOrder(result.getString("location")?.let { Json.decodeFromString(StyledProductLocation.serializer(), it) }, "END_USAGE")
        }
    }

    var permissionRequested = false
    val positionResolver: Lazy<CurrentPositionResolver> = lazy {
        // Only the first reported location is kept as position. That first call also sets
        // permissionRequested and calls the base onStart, and later locations are ignored.
        CurrentPositionResolver(requireActivity(), getPermissionsRequest(), null, { location, _ ->
            if (!permissionRequested) {
                position = location
                permissionRequested = true
                super.onStart()
            }
        }, 0)
    }

    init {
        // Set at construction, before any lifecycle callback runs.
        requestsPermissions = true
    }

    override fun onPause() {
        super.onPause()
        // Cancelling and clearing job stops the running update work while the screen is paused;
        // the safe call skips a null job.
        with(viewModel) {
            job?.cancel()
            job = null
        }
    }

    // The view model is scoped to the activity and keyed by login tag and entitlement id
    val viewModel: TierBookingDetailsViewModel by ViewModelLazy(
            TierBookingDetailsViewModel::class,
            {
                // The store key joins loginTag and the entitlement id from the navigation state,
                // so each entitlement gets its own view model instance.
                FragmentUtils.getViewModelStore(requireActivity(), this,
                        loginTag + navigationViewModel.savedStateHandle.get<String>("BookingNavigationViewModel.entitlementId"))
            },
            { ViewModelFactory(requireActivity().application, getBookingService()) })

    /**
     * Hands the same view model to the base class under its general type.
     */
    override fun getViewModel2(): BookingDetailsViewModel = viewModel

    class BookingTextFormatter(context: Context) : BookingFormatterBase(context) {
        override fun formatDateTime(dateTimeString: String?): String {
            // Reads the string as milliseconds. Null or a non-numeric value like "abc" gives an
            // empty string; otherwise the short date and the time fill the booking date-time
            // string.
            return dateTimeString
                    ?.toLongOrNull()
                    ?.millisToZonedDateTime()
                    ?.let {
                        val date = it.getDateString(context, DateFormatType.SHORT)
                        val time = it.getTimeString(context)
                        context.getString(de.talnolor.spf.R.string.haf_xbook_booking_datetime, date, time)
                    }
                    ?: ""
        }

        override fun formatDuration(durationMinutes: Int?): String? {
            // A null duration gives null, not an empty string as formatDateTime does.
            return durationMinutes
                    ?.let { context.getString(de.talnolor.spf.R.string.haf_xbook_booking_duration, StringUtils.formatDurationMinutes(context, it, StringUtils.DurationFormatType.NORMAL)) }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
