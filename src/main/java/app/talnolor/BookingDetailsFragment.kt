package app.talnolor

import android.Manifest
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.google.android.material.snackbar.Snackbar
import de.talnolor.data.Location
import de.talnolor.utils.livedata.bindText
import app.core.booking.model.BookingStatus
import de.talnolor.booking.ui.BookingStatusView

/**
 * Base class for booking detail pages.
 */
abstract class BookingDetailsFragment : BookingScreen() {

    protected var supportButton: Button? = null

    /**
     * Lazy so loginTag is read only on first use, e.g. "X" becomes "X_BookingDetails".
     */
    private val logTag: String by lazy {
        val tag = loginTag
        buildString {
            append(tag)
            append("_BookingDetails")
        }
    }

    /**
     * Call to show an action that calls the given hotline.
     */
    fun addHotlineAction(hotline: String?) {
        // Null or empty hotlines add no menu action.
        if (hotline != null && hotline.isNotEmpty()) addSimpleMenuAction(de.talnolor.spf.R.string.haf_xbook_booking_call_hq, de.talnolor.android.R.drawable.haf_action_phone, 5, ActionRunnable2(12, this, hotline))
    }

    /**
     * Observe the status of the presented booking and fill the BookingStatusView
     */
    fun observeStatus(view: BookingStatusView?) {
        getViewModel2().onOperationResult.observe(viewLifecycleOwner) { operationResult: BookingStatus ->
            if (view != null) {
                BaseBookingStatusPresenter(view).bind(operationResult)
            }
        }
    }

    /**
     * Observe the status of the presented booking and configure the Button to show related support pages
     */
    fun bindSupportButton(button: Button?) {
        // Stored in a field so the observer below always uses the most recently bound button.
        supportButton = button
        getViewModel2().operationResultMediator.observe(viewLifecycleOwner) { (mspList, usageStatus) ->
            val button = supportButton
            if (button != null) {
                val context = requireContext()
                // The support link is offered only when both the provider list and the usage
                // status are known and URL_SUPPORT is configured; otherwise the button is hidden.
                val supportUrl = if (mspList != null && usageStatus != null) AppMainConfig.instance.getString("URL_SUPPORT", null) else null
                if (supportUrl != null) {
                    button.visibility = View.VISIBLE
                    // Any status other than IN_USE opens the after-usage view.
                    val urlView = if (usageStatus === UsageStatus.IN_USE) "DURING_USAGE" else "AFTER_USAGE"
                    val resolvedUrl = UrlResolver.resolveUrl(context, AppMainConfig.instance.getString("URL_SUPPORT", "") + "&msp-list=" + mspList + "&view=" + urlView)
                    button.setOnClickListener(ClickDispatcher2(resolvedUrl, button, this, 2))
                } else {
                    button.visibility = View.GONE
                }
            }
        }
    }

    fun applyNavigationArgs() {
        val order = navigationViewModel.entitlement
        // An order passed in navigation is used directly; otherwise details are loaded by
        // entitlement id.
        if (order != null) {
            val viewModel = getViewModel2()
            viewModel.order.value = order
            if (viewModel.getFormatter() != null) {
                viewModel.operationRunning()
            }
        } else {
            val entitlementId = navigationViewModel.savedStateHandle.get<String>("BookingNavigationViewModel.entitlementId")
            if (entitlementId != null) {
                val viewModel = getViewModel2()
                // Skips a new details request when the same booking is already loaded, e.g. when
                // the view is recreated.
                if (viewModel.bookingId != entitlementId) {
                    viewModel.bookingId = entitlementId
                    viewModel.requestDetails()
                }
            }
        }
    }

    /**
     * The view model of the presented booking.
     */
    abstract fun getViewModel2(): BookingDetailsViewModel

    /** Whether the screen asks for the location permissions when it starts (its position, e.g. where a ride ends). */
    var requestsPermissions = false

    /** The customer's position, once the screen has found it. */
    var position: Location? = null

    override fun onStart() {
        super.onStart()
        if (requestsPermissions) {
            getPermissionsRequest()?.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    /** Shows [liveData]'s text in [view] for the lifetime of the screen's view. */
    fun bindText(view: TextView?, liveData: LiveData<out CharSequence?>) {
        view?.bindText(viewLifecycleOwner, liveData)
    }

    /** Shows [view] while [liveData] holds true, else removes it from the layout. */
    fun bindVisibleOrGone(view: View?, liveData: LiveData<out Boolean?>) {
        liveData.observe(viewLifecycleOwner) { view?.visibility = if (it == true) View.VISIBLE else View.GONE }
    }

    /** Tells that the booking could not be brought up to date (an operation failed). */
    fun showSnackBar(view: View) {
        Snackbar.make(view, de.talnolor.spf.R.string.haf_xbook_error_operation, Snackbar.LENGTH_LONG).show()
    }

    fun requireAppCompatActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

    fun invalidateOptionsMenu() = requireActivity().invalidateOptionsMenu()

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
