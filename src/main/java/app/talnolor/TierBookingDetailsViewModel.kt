package app.talnolor

import de.talnolor.booking.service.BookingService
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.spf.R
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.postEvent

class TierBookingDetailsViewModel(application: Application, service: BookingService) :
        BookingDetailsViewModel(application, service) {

    val tierFormatter: ContextBaseView = ContextBaseView(application)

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
    private val selectedVehicle: LiveData<TierVehicle?> = operationAvailable.map { usageDto: UsageDto? ->
        usageDto?.descriptor()?.properties as? TierVehicle
    }

    /**
     * Stays null while no code is known, so observers can tell "unknown" apart from a known code
     * that fails the ko2.Z check.
     */
    val hasVehicleCode: LiveData<Boolean?> = vehicleCode.map { code: String? ->
        code?.let { !ko2.Z(it) }
    }

    /**
     * Scooter/bike number
     */
    val vehicleNoText: LiveData<String> = selectedVehicle.map { lx -> tierFormatter.context.getString(R.string.haf_xbook_tier_scooter_no, lx?.vehicleCode.toString()) }

    /** e.g. "74%" */
    val chargeText: LiveData<String?> = selectedVehicle.map { lx -> lx?.percent?.let { "${it.toInt()}%" } }

    /**
     * Null when the current usage has no Tier vehicle, which keeps bikeInUse false.
     */
    val transportType: LiveData<String?> = selectedVehicle.map { lx -> lx?.vehicleType?.transportType }

    /** true while an operation is running for a bike that is in use */
    val bikeInUse = multiMapLiveData(transportType, usageStatus, operationRunning) { transportType, status, rentalRequestRunning ->
        rentalRequestRunning == true && transportType == "BIKE" && status == UsageStatus.IN_USE
    }

    /**
     * The order is requested before the usage is updated, and both are awaited in sequence.
     */
    override suspend fun getOrderDetails(bookingId: String?) {
        requestOrder(bookingId)
        updateUsage()
    }

    /**
     * Returns null unless both fares are present; the fares are truncated to Int before
     * formatting, so fractional values are dropped.
     */
    override fun getTariffInfo(order: Order?): String? {
        val tierInfoDto: TierTariff? =
                (order?.details?.items?.let { tg.n2(it) } as? TierBookingItem)?.attributes?.tariff as TierTariff?
        val endFare = tierInfoDto?.endFare
        val startFare = tierInfoDto?.startFare
        val currency = tierInfoDto?.currency
        return if (endFare != null && startFare != null) tierFormatter.context.getString(R.string.haf_xbook_tier_tariff_info, tierFormatter.formatPrice(endFare.toInt(), currency), tierFormatter.formatPrice(startFare.toInt(), currency))
        else null
    }

    /**
     * A null location sends the request with no book info, leaving only the license plate.
     */
    fun submitOrder(location: StyledProductLocation?, licensePlate: String?) {
        val tierBookInfo = location?.let { TierBookInfo(it.product, it.variant) }
        executeRequest(TierOrderRequest(licensePlate, tierBookInfo))
    }

    /**
     * Always the Tier-specific formatter, so shared base code formats prices the same way as
     * getTariffInfo.
     */
    override val formatter: BookingFormatter
        get() = tierFormatter

}
