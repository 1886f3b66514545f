/*
 * Shows the details and status of a taxi booking and offers its operations. The view model is
 * created lazily from the application and the booking service. createContent inflates the layout
 * and binds LiveData, both from the view model and from an OrderLiveDataMapper built over
 * viewModel.order, to text and visibility. It also wires the buttons to listeners. Loading starts
 * from showContent and from the menu's refresh action, and onPause discards the running request.
 * Errors clear the shown price and date and raise a toast, while a refused cancel opens a dialog.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.booking.model.BookingStatus
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.booking.service.BookingService
import de.talnolor.utils.UiUtils
import de.talnolor.spf.R
import de.talnolor.booking.ui.BookingStatusView
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.livedata.and
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.or
import de.talnolor.utils.millisToZonedDateTime
import java.time.ZonedDateTime

class TaxiBookingDetailsFragment : BookingDetailsFragment() {

    // Shows a millisecond timestamp string as booking date and time, or an empty text.
    fun setBookingDateText(view: TextView, timestamp: String?) {
        // The text stays null unless the timestamp parses as a Long and converts to a time; a
        // string such as "12ab" fails toLongOrNull and leaves the view blank.
        var text: String? = null
        if (timestamp != null) {
            val number = timestamp.toLongOrNull()
            val time: ZonedDateTime? =
                if (number != null)
                    millisToZonedDateTime(number.toLong())
                else
                    null
            if (time != null) {
                // The date is shown relative to today where getDateString supports it.
                val dateString = time.getDateString(view.context)
                val timeString = time.getTimeString(view.context)
                text = view.context.getString(R.string.haf_xbook_booking_datetime, dateString, timeString)
            }
        }
        // A null result is written as an empty string, so the view is always overwritten and no
        // old date stays.
        view.text = text ?: ""
    }

    /**
     * The factory block runs only on the first access of viewModel, which needs the fragment
     * attached to an activity; the model is scoped to this fragment.
     */
    private val viewModel: TaxiBookingDetailsViewModel by viewModels {
        val application = requireActivity().application
        val bookingService: BookingService = getBookingService()
        ViewModelFactory(application, bookingService)
    }

    override fun showContent() {
        viewModel.refresh()
    }

    var bookingBinding: androidx.viewbinding.ViewBinding? = null

    override fun getViewModel2(): TaxiBookingDetailsViewModel {
        return viewModel
    }

    var bookingView: View? = null

    /**
     * The refresh action is registered at construction, but its Runnable reaches the lazy
     * viewModel only when the action fires.
     */
    init {
        hasDefaultActions = true
        addMenuAction(
            RefreshMenuAction(0x0F, Runnable { viewModel.refresh() })
                .setShowAsActionIfRoom(false)
        )
    }

    /**
     * The button's handler is empty; AlertDialog dismisses on a button press by itself, so the
     * dialog just closes.
     */
    fun showErrorMessage(messageResource: Int) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(messageResource)
        val alertString = R.string.haf_ok
        val protoProvider = builder.setNegativeButton(alertString) { dialog, which -> }
        protoProvider.show()
    }

    override fun onPause() {
        super.onPause()
        // A request still pending when the screen pauses is dropped; showContent starts a fresh
        // load when the content is shown again.
        viewModel.discardRequest()
    }

    override fun createContent(inflater: LayoutInflater, layout: ConstraintLayout): View {
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_taxi_booking_details, layout, false)

        applyNavigationArgs()

        val progressGroup: Group? = view.findViewById<Group?>(de.talnolor.android.R.id.group_booking_details)
        val refreshContainer = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_booking_details)

        val bookingFee: Button = view.findViewById<Button>(R.id.button_xbook_cancel_booking)
        val cancelProgress: View? = view.findViewById<View?>(de.talnolor.android.R.id.progress_xbook_cancel_booking)

        // The same id as vehicleIcon below, so one view gets the customer uid text and the
        // visibility bound for price.
        val price: TextView = view.findViewById<TextView>(de.talnolor.android.R.id.text_customer_uid)

        val bookingTime: TextView = view.findViewById<TextView>(R.id.text_xbook_booking_hq_address)
        val locationNumber: TextView = view.findViewById<TextView>(R.id.text_xbook_booking_number)

        // The same id as bookingTime2, so this header view shows the start time and takes the
        // visibility bound at the locationHeader call.
        val locationHeader: TextView = view.findViewById<TextView>(de.talnolor.android.R.id.text_booking_date)

        val text1: TextView = view.findViewById<TextView>(R.id.text_start)
        val text2: TextView = view.findViewById<TextView>(R.id.text_target)
        val text3: TextView = view.findViewById<TextView>(R.id.text_xbook_booking_options)

        val text4: TextView = view.findViewById<TextView>(R.id.text_xbook_booking_message_header)
        val text5: TextView = view.findViewById<TextView>(R.id.text_xbook_booking_message)
        val progressTextGroup: Group? = view.findViewById<Group?>(de.talnolor.android.R.id.group_error)
        val progressText: Button = view.findViewById<Button>(de.talnolor.android.R.id.button_error_retry)

        val locationDetails: BookingStatusView = view.findViewById<BookingStatusView>(de.talnolor.android.R.id.view_booking_status)
        val vehicleIcon: TextView = view.findViewById<TextView>(de.talnolor.android.R.id.text_customer_uid)
        val price2: TextView = view.findViewById<TextView>(de.talnolor.android.R.id.text_booking_price)
        val bookingTime2: TextView = view.findViewById<TextView>(de.talnolor.android.R.id.text_booking_date)
        val buttonGreyHasOps: View? = view.findViewById<View?>(de.talnolor.android.R.id.container_footer)
        val progressWarning: Button = view.findViewById<Button>(R.id.button_map)
        val issueContact: Button? = view.findViewById<Button?>(R.id.button_msp_support)

        bindSupportButton(issueContact)

        // This observer and the startTime one below both write bookingTime2, so the one that fires
        // last decides the text.
        viewModel.order.observe(viewLifecycleOwner) { setBookingDateText(bookingTime2, OrderLiveDataMapper.extractTaxiInfo(it)?.startTime) }

        bindText(price2, viewModel.price)

        bindText(vehicleIcon, viewModel.customerUid)
        // Each operation result builds a new presenter on the status view and binds the status to
        // it.
        viewModel.onOperationResult.observe(viewLifecycleOwner, { status ->
            TaxiBookingStatusPresenter(locationDetails).bind(status)
        })

        // On an error the price and date are cleared and the status shows no data, so stale values
        // never stay beside the toast.
        // (the view model clears its error event to null before each load)
        viewModel.errorEvent.observe(viewLifecycleOwner) { event -> val error = event?.consume() ?: return@observe
            // An event that is null, or whose consume() returns null, returns early, so a handled
            // error is not shown twice.
            price2.text = null
            bookingTime2.text = null
            TaxiBookingStatusPresenter(locationDetails).bind(BookingStatus(null, null, null))
            UiUtils.showToast(requireActivity(), error)
        }

        // The swipe spinner mirrors the loading flag in both directions.
        viewModel.loading.observe(viewLifecycleOwner) { refreshContainer.isRefreshing = it }

        bindVisibility(progressTextGroup, viewModel.cancelEnabled)
        bindVisibility(progressGroup, viewModel.submitEnabled)

        // The status view shows while either submitting or cancelling is enabled.
        bindVisibility(locationDetails, viewModel.submitEnabled.or(viewModel.cancelEnabled))
        // Visibility is submitEnabled combined by "and" with the customer uid mapped through
        // TalnolorUtils().apply.
        bindVisibility(price, viewModel.submitEnabled
                    .and(viewModel.customerUid.map(TalnolorUtils()::apply)))
        bindVisibility(cancelProgress, viewModel.operationRunning)
        bindVisibility(bookingFee, viewModel.getCancelAvailable())
        bindVisibility(buttonGreyHasOps, viewModel.hasOperations)

        // A new mapper is built on each createContent call; it derives the labels, start time and
        // message from viewModel.order.
        val statusLiveData = OrderLiveDataMapper(requireContext(), viewModel.order)

        viewModel.refreshEvent.observeEvent(viewLifecycleOwner) { showSnackBar(view) }
        statusLiveData.startTime.observe(viewLifecycleOwner, Observer { orderStartTime ->
            setBookingDateText(bookingTime2, orderStartTime)
        })

        bindVisibility(
            locationHeader,
            viewModel.submitEnabled
                    .and(statusLiveData.startTime.map(TalnolorUtils()::apply))
        )
        bindVisibility(
            bookingTime,
            viewModel.submitEnabled
                    .and(statusLiveData.firstLine.map(TalnolorUtils()::apply))
        )
        bindVisibility(
            locationNumber,
            viewModel.submitEnabled
                    .and(viewModel.bookingNumber.map(TalnolorUtils()::apply))
        )
        bindText(view = bookingTime, liveData = statusLiveData.firstLine)
        bindText(view = locationNumber, liveData = viewModel.bookingNumber)

        bindText(view = text1, liveData = statusLiveData.statesLabel)
        bindText(view = text2, liveData = statusLiveData.itemsLabel)
        bindText(view = text3, liveData = statusLiveData.hotline)
        bindText(view = text5, liveData = statusLiveData.bookingMessageText)

        // Header and message share one source, so they always show or hide together.
        val temp3 = statusLiveData.hasBookingMessage.and(viewModel.submitEnabled)

        bindVisibility(text5, temp3)
        bindVisibility(text4, temp3)

        refreshContainer.setOnRefreshListener { viewModel.operationRunning() }

        progressText.setOnClickListener(CategoryClickListener(this, 18))

        // The cancel button gets TaxiActionListener code 1, and the map button below gets code 0.
        bookingFee.setOnClickListener(TaxiActionListener(this, 1))
        // a cancel that the backend refused is told in a dialog; a cancelled booking shows its new status
        viewModel.cancelEvent.observeEvent(viewLifecycleOwner) { success -> if (!success) showErrorMessage(R.string.haf_xbook_error_cancel) }

        progressWarning.setOnClickListener(TaxiActionListener(this, 0))

        // Keeps the inflated view after it is returned.
        bookingView = view
        return view
    }
}
