package app.talnolor

import de.talnolor.booking.service.BookingService
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.spf.R
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.postEvent

class BookingDetailsViewModel2(application: Application, service: BookingService) : BookingDetailsViewModel(application, service) {

    private val helper = BookingHelper(application)

    private val resources = ContextHolder4(application, 0)

    // Events
    val cancelEvent = MutableLiveData<Event<Boolean>>()

    override fun onOperationResult(operationResult: OperationResult) {
        // Only CANCEL results are forwarded as events; results of other operations are dropped.
        if (operationResult.operation == "CANCEL") {
            cancelEvent.postEvent(operationResult.success)
        }
    }

    /**
     * A missing operation or booking number gives an empty string, so this never emits null.
     */
    val bookingNumber: LiveData<String?> = operationAvailable.map {
        it?.getBookingNumber()?.let { number ->
            resources.context.getString(R.string.haf_xbook_booking_number, number)
        }.orEmpty()
    }

    val bookingInfo: LiveData<String?> = usagePrice.map {
        helper.getUsageText(it?.usageType, it?.description)
    }

    fun getSelectedLocation(): Pair2<StyledProductLocation, StyledProductLocation>? {
        val styleOfYou = order.value?.orderResponse?.items?.let { it.firstOrNull() }?.getStyle()

        // A pair is returned only when the first order item's style has a TripSection; otherwise
        // null.
        return if (styleOfYou?.section is TripSection) {
            val tripSection = (styleOfYou.section as TripSection)
            return Pair2(tripSection.departure, tripSection.arrival)
        } else {
            null
        }
    }

    override fun getFormatter(): BookingFormatter {
        return helper
    }

    override fun hasExtras(): Boolean = false

    class BookingHelper(application: Application) : EmobilContext(application)
}
