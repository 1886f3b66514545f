package app.talnolor

import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.TierOfferProperties
import de.talnolor.booking.service.TierBookingStateProperties
import de.talnolor.booking.service.TierOperationDto
import de.talnolor.booking.service.TierOperationParameters
import de.talnolor.booking.service.UsageDto
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.spf.R
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.postEvent

class TierBookingDetailsViewModel(application: Application, service: BookingService) :
        BookingDetailsViewModel(application, service) {

    var tierFormatter: ContextBaseView = ContextBaseView(application)

    val isBusy: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun onOperationResult(operationResult: OperationResult) {
        // Only failures trigger a refresh; successful results post no event here, so the details
        // stay as they are until something else reloads them.
        if (!operationResult.success)
            refreshEvent.postEvent()
    }

    /**
     * The vehicle of the current usage, if it is a Tier vehicle.
     */
    private val selectedVehicle: LiveData<TierBookingStateProperties?> = usageDto.map { usageDto: UsageDto? ->
        usageDto?.descriptor?.properties as? TierBookingStateProperties
    }

    /** The vehicle's code as text, null while no Tier vehicle is known. */
    val vehicleCode: LiveData<String?> = selectedVehicle.map { lx -> lx?.vehicleCode?.toString() }

    /**
     * Stays null while no code is known, so observers can tell "unknown" apart from a known code
     * that is blank.
     */
    val hasVehicleCode: LiveData<Boolean?> = vehicleCode.map { code: String? ->
        code?.let { !it.isBlank() }
    }

    /**
     * Scooter/bike number
     */
    val vehicleNoText: LiveData<String> = selectedVehicle.map { lx -> tierFormatter.context.getString(R.string.haf_xbook_tier_scooter_no, lx?.vehicleCode.toString()) }

    /** e.g. "74%" */
    val chargeText: LiveData<String?> = selectedVehicle.map { lx -> lx?.batteryLevel?.let { "${it.toInt()}%" } }

    /**
     * The offered vehicle's type (SCOOTER, BIKE); null when the order's offer names none, which keeps
     * bikeInUse false.
     */
    val transportType: LiveData<String?> = order.map { o -> o?.orderResponseDto?.items?.firstOrNull()?.offer?.properties?.vehicleType?.transportType }

    /** true while an operation is running for a bike that is in use */
    val bikeInUse = multiMapLiveData(transportType, usageStatus, operationRunning) { transportType, status, rentalRequestRunning ->
        rentalRequestRunning == true && transportType == "BIKE" && status == UsageStatus.IN_USE
    }

    /**
     * The order is requested before the usage is updated, and both are awaited in sequence.
     */
    override suspend fun getOrderDetails(bookingId: String?) {
        requestOrder(bookingId ?: return)
        updateUsage()
    }

    /**
     * Returns null unless both fares are present; the fares are truncated to Int before
     * formatting, so fractional values are dropped.
     */
    override fun getTariffInfo(order: Order?): String? {
        val tierInfoDto: TierOfferProperties? =
                order?.orderResponseDto?.items?.firstOrNull()?.offer?.properties
        val endFare = tierInfoDto?.minutePrice
        val startFare = tierInfoDto?.unlockPrice
        val currency = tierInfoDto?.currency
        return if (endFare != null && startFare != null) tierFormatter.context.getString(R.string.haf_xbook_tier_tariff_info, tierFormatter.formatPrice(endFare.toInt(), currency), tierFormatter.formatPrice(startFare.toInt(), currency))
        else null
    }

    /**
     * Runs the operation at the location (where a ride is ended); a null location sends none.
     */
    fun submitOrder(location: StyledProductLocation?, operation: String) {
        val parameters = location?.let { TierOperationParameters(it.latitude, it.longitude) }
        executeOperation(TierOperationDto(operation, parameters))
    }

    /**
     * Always the Tier-specific formatter, so shared base code formats prices the same way as
     * getTariffInfo.
     */
    override fun getFormatter(): BookingFormatter = tierFormatter

}
