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

    var tierFormatter: BookingFormatterBase = BookingFormatterBase(application)

    /** An operation (pause, continue, end of the ride) is running. */
    val isBusy: LiveData<Boolean> = operationRunning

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
    val vehicleNoText: LiveData<String> = selectedVehicle.map { lx -> tierFormatter.context.getString(R.string.haf_xbook_tier_scooter_no, lx?.vehicleCode?.toString() ?: "") }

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

    /** The booking's details are shown once its order is loaded. */
    val contentVisible: LiveData<Boolean> = order.map { it != null }

    /** The offer's properties (fares, vehicle type); iconUrl names no picture of the vehicle. */
    val priceInfo: LiveData<TierOfferProperties?> = order.map { o -> o?.orderResponseDto?.items?.firstOrNull()?.offer?.properties }

    val customerUid: LiveData<String?> = usageDto.map { it?.customerUid }
    val customerUidVisible: LiveData<Boolean> = customerUid.map { !it.isNullOrEmpty() }

    /** When the ride started, as the screen's formatter writes a date and time. */
    val startTime: LiveData<String?> = usageDto.map { u -> (u?.descriptor?.properties as? TierBookingStateProperties)?.startTime?.let { tierFormatter.formatDateTime(it) } }
    val startTimeVisible: LiveData<Boolean> = startTime.map { !it.isNullOrEmpty() }

    /** The ride's duration (a ride that ended), and the time the running ride has taken so far. */
    val durationText: LiveData<String> = elapsedLabel
    val counterText: LiveData<String?> = elapsedText

    /** The price the ride has cost so far. */
    val usageTarget: LiveData<String?> = usageDto.map { u -> u?.descriptor?.currentPrice?.let { p -> p.value?.let { tierFormatter.formatPrice(it, p.currency) } } }

    /** Whether the last load of the booking failed (null before the first load), which the screen offers to retry. */
    val lockState: LiveData<Boolean> = errorEvent.map { it?.peek() != null }

    /** The retry's error was shown already, and the conditions that the customer still has to accept. */
    var nfcErrorShown = false
    val agreements: List<String> = emptyList()

    val pauseVisible: LiveData<Boolean> = getPauseAvailable()
    val continueVisible: LiveData<Boolean> = getResumeAvailable()
    val pauseProgress: LiveData<Boolean> = operationRunning
    val endRideEnabled: LiveData<Boolean> = getEndAvailable()

    fun ride() = submitOrder(null, "RESUME_USAGE")
    fun pause() = submitOrder(null, "PAUSE_USAGE")
    fun endRide() = submitOrder(null, "END_USAGE")
    fun onRetryClick() = refresh()

    /**
     * Always the Tier-specific formatter, so shared base code formats prices the same way as
     * getTariffInfo.
     */
    override fun getFormatter(): BookingFormatter = tierFormatter

}
