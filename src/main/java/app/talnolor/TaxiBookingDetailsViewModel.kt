package app.talnolor

import de.talnolor.booking.service.BookingService
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.spf.R
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.postEvent

class TaxiBookingDetailsViewModel(application: Application, service: BookingService) : BookingDetailsViewModel(application, service) {

    private val helper = BookingHelper(application)

    private val resources = helper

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
    val bookingNumber: LiveData<String?> = order.map {
        it?.getTicketCode()?.let { number ->
            resources.context.getString(R.string.haf_xbook_booking_number, number)
        }.orEmpty()
    }

    val bookingInfo: LiveData<String?> = usageDto.map {
        it?.description
    }

    /** The customer's id at the provider, as the usage names it. */
    val customerUid: LiveData<String?> = usageDto.map { it?.customerUid }

    /** The usage's current price, in the currency that the provider gives. */
    val price: LiveData<String?> = usageDto.map { u -> u?.descriptor?.currentPrice?.let { p -> p.value?.let { helper.formatPrice(it, p.currency) } } }

    fun getSelectedLocation(): Pair<StyledProductLocation, StyledProductLocation>? {
        val styleOfYou = order.value?.orderResponseDto?.items?.let { it.firstOrNull() }?.offer?.requestProperties

        // A pair is returned only when the first order item was asked for as a trip with both
        // ends; otherwise null.
        return if (styleOfYou is LocationRequestProperties) {
            val departure = styleOfYou.start?.let { if (it.latitude != null && it.longitude != null) StyledProductLocation(it.latitude, it.longitude) else null }
            val arrival = styleOfYou.destination?.let { if (it.latitude != null && it.longitude != null) StyledProductLocation(it.latitude, it.longitude) else null }
            return if (departure != null && arrival != null) Pair(departure, arrival) else null
        } else {
            null
        }
    }

    /** Drops the pending updates of the booking (the screen is paused); [refresh] starts them again. */
    fun discardRequest() {
        job?.cancel()
        job = null
    }

    override fun getFormatter(): BookingFormatter {
        return helper
    }

    fun hasExtras(): Boolean = false

    class BookingHelper(application: Application) : EmobilContext(application)
}
