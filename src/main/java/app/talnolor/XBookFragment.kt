/*
 * Shows the details of one vehicle booking and lets the user start, end, cancel or reopen it.
 * createContent inflates the layout, finds the views, starts a refresh of the BookingViewModel and
 * binds each view to one of its LiveData values, so later updates reach the views without further
 * calls. Button clicks go back to the view model as operations or open the end-ride screen, while
 * the view model's close and refresh events navigate back or show a snackbar. handleState watches
 * the usage status and adds the hotline action at most once per fragment instance.
 */
package app.talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.spf.R
import de.talnolor.booking.service.TierOperationDto
import de.talnolor.booking.ui.BookingStatusView
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibleOrGoneOnEmpty
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.millisToZonedDateTime

open class XBookFragment : BookingDetailsFragment() {

    val layoutRes: Int = de.talnolor.android.R.layout.haf_screen_emobil_booking_details

    /**
     * The store comes from FragmentUtils, chosen from the activity, this fragment and loginTag
     * rather than being the fragment's own, and the factory builds the model from the application
     * and the booking service. Creation is lazy, on first access, which must come after attachment
     * since requireActivity throws before it.
     */
    val viewModel: BookingViewModel by ViewModelLazy(
        BookingViewModel::class,
        { FragmentUtils.getViewModelStore(requireActivity(), this, loginTag) },
        { ViewModelFactory(requireActivity().application, getBookingService()) }
    )

    /**
     * Exposes the same instance to the base class under its wider type.
     */
    override fun getViewModel2(): BookingDetailsViewModel = viewModel

    /**
     * The screen's menu follows the booking: once its usage is known, the provider's hotline (the
     * contact of the order's booking) is offered as an action.
     */
    fun handleState(status: UsageStatus?) {
        // Runs on every status change. The flag stops the action from being added twice, and a
        // null status or a missing phone leaves the flag unset, so a later update can still add
        // it.
        if (status != null && !hotlineShown) {
            // Only the first order item's contact is used; a missing link anywhere in the chain
            // gives null.
            val hotline = viewModel.order.value?.orderResponseDto?.items?.firstOrNull()?.booking?.properties?.contact?.phone
            if (!hotline.isNullOrEmpty()) {
                hotlineShown = true
                addHotlineAction(hotline)
            }
        }
    }

    /**
     * Kept on the fragment rather than on its view, so it stays set across view recreation of the
     * same instance; nothing in this class resets it.
     */
    private var hotlineShown = false

    /** An unused booking is cancelled; a ride in use is ended on the end-ride screen (where its return place is chosen). */
    fun endRide() {
        // Any other status, including null before the status is known, opens the end-ride screen.
        if (viewModel.usageStatus.value == UsageStatus.NOT_USED) {
            viewModel.executeOperation(TierOperationDto("CANCEL"))
        } else {
            FragmentUtils.getNavigation(this).showScreen(EmobilEndRideFragment(), 7)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Set on attach, so the title is in place before the content is created.
        setTitle(R.string.haf_xbook_emobil_booking_details_title)
    }

    fun formatBookingDateTime(timestamp: Long?): String? {
        // A null timestamp gives null text; otherwise the millis become a zoned date-time whose
        // date and time strings are inserted into the booking date-time format.
        if (timestamp != null) {
            val time = timestamp.millisToZonedDateTime()
            return getString(
                R.string.haf_xbook_booking_datetime,
                time.getDateString(requireContext()),
                time.getTimeString(requireContext())
            )

        }
        return null
    }

    override fun createContent(inflater: LayoutInflater, container: ConstraintLayout): View {
        applyNavigationArgs()
        val content = inflater.inflate(layoutRes, container, false)
        val swipeRefreshLayout =
            content.findViewById<SwipeRefreshLayout>(de.talnolor.android.R.id.swiperefresh_nextbike_booking_details)
        val vehicleIdentifier =
            content.findViewById<TextView>(R.id.text_xbook_booking_vehicle_number)
        val customerId = content.findViewById<TextView>(R.id.text_xbook_booking_customer_id)
        val dateTime = content.findViewById<TextView>(R.id.text_xbook_booking_time)
        val distance = content.findViewById<TextView>(R.id.text_xbook_booking_distance)
        val stationName = content.findViewById<TextView>(R.id.text_xbook_booking_station)
        val stationBoxName = content.findViewById<TextView>(de.talnolor.android.R.id.text_xbook_booking_station_box)
        val product = content.findViewById<TextView>(R.id.text_xbook_booking_tariff)
        val price = content.findViewById<TextView>(R.id.text_xbook_booking_price)
        val vehicleImage = content.findViewById<ImageView>(R.id.image_xbook_vehicle)
        val buttonEnd = content.findViewById<Button>(R.id.button_xbook_end_ride)
        val buttonStart = content.findViewById<Button>(R.id.button_xbook_start_ride)
        val buttonReopen = content.findViewById<Button>(de.talnolor.android.R.id.button_xbook_reopen)
        val errorGroup = content.findViewById<Group>(de.talnolor.android.R.id.group_error)
        val errorRetryButton = content.findViewById<Button>(de.talnolor.android.R.id.button_error_retry)
        val groupHint = content.findViewById<LinearLayout>(de.talnolor.android.R.id.group_booking_hint)
        val progressBar: ProgressBar = content.findViewById(R.id.progress_booking)
        val footerButtonGroup = content.findViewById<LinearLayout>(de.talnolor.android.R.id.footer_button_container)

        bindSupportButton(content.findViewById<Button>(R.id.button_msp_support))

        observeStatus(content.findViewById<BookingStatusView>(R.id.text_xbook_booking_status))

        // The refresh starts before the observers below are attached; LiveData delivers the latest
        // value to each observer once it becomes active, so an early result is not lost.
        viewModel.refresh()

        // Each status update reaches handleState, which may add the hotline action.
        viewModel.usageStatus.observe(viewLifecycleOwner, this@XBookFragment::handleState)
        swipeRefreshLayout.setOnRefreshListener { viewModel.operationRunning() }
        // The pull-to-refresh spinner mirrors the loading flag, so it also shows for loads started
        // elsewhere, such as by the retry button.
        viewModel.loading.observe(viewLifecycleOwner) { swipeRefreshLayout.isRefreshing = it }

        viewModel.closeEvent.observeEvent(viewLifecycleOwner) {
            FragmentUtils.getNavigation(this).goBack()
        }

        bindText(customerId, viewModel.customerId)
        bindText(vehicleIdentifier, viewModel.vehicleTypeText)

        bindText(product, viewModel.tariffText)
        bindText(buttonStart, viewModel.openButtonText)
        buttonEnd.setOnClickListener { endRide() }
        // Start and reopen are reached through safe calls, so the layout may leave those buttons
        // out; the end button is required.
        buttonStart?.setOnClickListener { viewModel.executeOperation(TierOperationDto("START_USAGE")) }
        buttonReopen?.setOnClickListener { viewModel.executeOperation(TierOperationDto("REOPEN")) }
        // Each button's visibility is bound to its own availability value from the view model.
        bindVisibility(buttonEnd, viewModel.getEndAvailable())
        bindVisibility(groupHint, viewModel.isEcarWithBox)
        bindVisibility(buttonStart, viewModel.getStartAvailable())
        bindVisibility(buttonReopen, viewModel.getReopenAvailable())
        bindVisibility(footerButtonGroup, viewModel.hasOperations)
        bindVisibility(progressBar, viewModel.operationRunning)

        viewModel.vehicleIcon.observe(viewLifecycleOwner) { res ->
            vehicleImage.setImageResource(res ?: 0)
        }

        //assign station information
        bindText(stationName, viewModel.stationText)
        bindVisibility(stationName, viewModel.hasStation)

        bindText(stationBoxName, viewModel.boxText)
        bindVisibility(stationBoxName, viewModel.hasBoxName)

        bindText(distance, viewModel.distance)
        bindVisibility(distance, viewModel.distanceVisible)

        bindText(price, viewModel.price)

        viewModel.cancelEnabled.observe(viewLifecycleOwner) { errorGroup.isVisible = it }

        val bookingDateTimeLiveData =
            viewModel.usageStartMillis.multiMapLiveData(viewModel.elapsedText) { time, now ->
                formatBookingDateTime(time)
            }
        // Safe calls, because the date view may be absent from the layout.
        dateTime?.bindText(viewLifecycleOwner, bookingDateTimeLiveData)
        dateTime?.bindVisibleOrGoneOnEmpty(viewLifecycleOwner, bookingDateTimeLiveData)

        // Retry reloads the booking through the same refresh call used on creation.
        errorRetryButton.setOnClickListener { viewModel.refresh() }

        // Each refresh event shows a snackbar, with the content view passed to showSnackBar.
        viewModel.refreshEvent.observeEvent(viewLifecycleOwner) { showSnackBar(content) }

        return content
    }
}
