/*
 * Builds the screen state for an e-mobility booking of a car or pedelec from the order and usage
 * held by BookingDetailsViewModel. Almost every exposed value is a LiveData mapped from order,
 * usageDto, submitEnabled or operationRunning, so each one updates whenever its source changes.
 * Operation results come in through onOperationResult, which turns them into a close event, a
 * message event and, for ending a ride, a bookingState. endUsage sends END_USAGE and passes along
 * the return place held in endUsageRequest when one is set.
 */
package app.talnolor

import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.TierOperationDto
import de.talnolor.booking.service.TierOperationParameters
import de.talnolor.spf.R
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.postEvent

class BookingViewModel(application: Application, service: BookingService) :
    BookingDetailsViewModel(application, service) {
    /**
     * Serves as the formatter through getFormatter and supplies the Context behind every string
     * lookup below.
     */
    @Suppress("LeakingThis")
    var emobilResources = EmobilContext(application)

    val vehicleType: LiveData<VehicleType?>

    override fun getFormatter(): BookingFormatter {
        return emobilResources
    }

    /**
     * Unknown vehicle types get an empty string, not a price text.
     */
    override fun getTariffInfo(rt: Order?): String {
        return when (vehicleTypeOf(rt)) {
            VehicleType.TYPE_ECAR -> emobilResources.context.getString(R.string.haf_xbook_emobil_price_car)
            VehicleType.TYPE_PEDELEC -> emobilResources.context.getString(R.string.haf_xbook_emobil_price_pedelec)
            else -> ""
        }
    }

    public override fun onOperationResult(operationResult: OperationResult) {
        // a cancelled booking closes its screen
        if ("CANCEL" == operationResult.operation && operationResult.success) {
            closeEvent.postEvent(Unit)
        }
        // A pedelec check is needed because only ending a pedelec ride produces a message; every
        // other operation and vehicle posts a null message.
        val isPedelec = (VehicleType.TYPE_PEDELEC == vehicleType.getValue())
        val bookeeId = order.getValue()?.getTicketCode()
        // Null unless the usage's descriptor properties are a BoxInfo.
        val boxId = (usageDto.getValue()?.descriptor?.properties as? BoxInfo)?.boxId
        // the provider's contact, as the order names it
        val contactHost = order.getValue()?.orderResponseDto?.items?.firstOrNull()?.booking?.properties?.contact?.phone
        val message: CharSequence?
        if (isPedelec && "END_USAGE" == operationResult.operation) {
            if (operationResult.success) {

                message = emobilResources.context.getResources().getString(
                    R.string.haf_xbook_emobil_pedelec_end_ride_pedelec_successful,
                    bookeeId,
                    boxId
                )
            } else {
                // Only this one server error, FAILED_TO_CALL_XBOOK with
                // LOCATION_NOT_ACCEPTABLE_FOR_BOOKEE as its first entry, gets a message; any other
                // failure leaves message null.
                val exception = operationResult.exception?.cause as? BookingService.ErrorException
                if (exception != null && !operationResult.success
                    && exception.error?.errors?.firstOrNull()?.code == "FAILED_TO_CALL_XBOOK"
                    && exception.error?.errors?.firstOrNull()?.message == "LOCATION_NOT_ACCEPTABLE_FOR_BOOKEE"
                ) {

                    // The fallback text, with an empty string in place of the contact, used when
                    // the order names no phone.
                    val text = emobilResources.context.getResources().getString(
                        R.string.haf_xbook_emobil_pedelec_end_ride_pedelec_failed,
                        ""
                    )
                    if (contactHost != null) {
                        val s =
                            SpannableString(
                                emobilResources.context.getResources().getString(
                                    R.string.haf_xbook_emobil_pedelec_end_ride_pedelec_failed,
                                    contactHost
                                )
                            )
                        // The span covers the first place the phone number occurs in the formatted
                        // text, so the number is the only tappable part.
                        val indexOfHost = s.indexOf(contactHost)
                        s.setSpan(
                            BookingLinkSpan(emobilResources, contactHost),
                            indexOfHost,
                            indexOfHost + contactHost.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        message = s
                    } else {
                        message = text
                    }
                } else {
                    message = null
                }
            }
        } else {
            message = null
        }
        // Posted even when message is null, so observers get an event after every operation.
        messageEvent.postEvent<CharSequence?>(message)
        // the end-ride screen's state: the ride is over (with the message, if any) or could not be ended
        if ("END_USAGE" == operationResult.operation) {
            // Canceled carries the plain text of the message, without the span.
            bookingState.postValue(if (operationResult.success) BookingState.Canceled(message?.toString()) else BookingState.Error())
        }
    }

    /** The outcome of ending the ride (the end-ride screen, EmobilEndRideFragment). */
    val bookingState: MutableLiveData<BookingState?> = MutableLiveData()

    /** Told once the booking has been cancelled: its screen closes. */
    val closeEvent: MutableLiveData<Event<Unit>> = MutableLiveData()

    /** The customer's id at the provider, as the usage names it. */
    val customerId: LiveData<String?> = usageDto.map { it?.customerUid }

    /** The usage's current price, in the currency that the provider gives. */
    val price: LiveData<String?> = usageDto.map { u -> u?.descriptor?.currentPrice?.let { p -> p.value?.let { emobilResources.formatPrice(it, p.currency) } } }

    /** The distance driven so far, e.g. "12 km"; null while the usage tells none. */
    val distance: LiveData<String?> = usageDto.map { u -> (u?.descriptor?.properties as? BoxInfo)?.distance?.let { "$it km" } }
    /**
     * Lets the layout hide the distance row while the usage reports no distance.
     */
    val distanceVisible: LiveData<Boolean> = distance.map { it != null }

    val messageEvent: MutableLiveData<Event<CharSequence?>> = MutableLiveData()
    /**
     * The same object as messageEvent, exposed under a second name.
     */
    val messages: MutableLiveData<Event<CharSequence?>>
        get() = messageEvent
    val vehicleIcon: LiveData<Int?>
    val vehicleTypeText: LiveData<String?>
    val stationText: LiveData<String?>
    val hasStation: LiveData<Boolean?>

    val boxText: LiveData<String?>
    val hasBoxName: LiveData<Boolean?>
    val boxStatus: LiveData<Int?>
    val isEcarWithBox: LiveData<Boolean?>
    val stationEntries: LiveData<List<Pair<String, String?>>?>
    val isBookingEcar: LiveData<Boolean?>
    val isBookingEnded: LiveData<Boolean?>
    val openButtonText: LiveData<String?>


    init {
        // Null when there is no usage or when its properties are not a BoxInfo. Wrapping the
        // lambda in Function and passing apply works the same as a plain lambda.
        val boxInfo: LiveData<BoxInfo?> = usageDto.map<de.talnolor.booking.service.UsageDto?, BoxInfo?>(
            Function { usage: de.talnolor.booking.service.UsageDto? ->
                if (usage == null) {
                    return@Function null
                }
                usage.descriptor?.properties as? BoxInfo
            }::apply)

        // Derived from the order, so onOperationResult sees a type only after this mapping has
        // produced a value.
        vehicleType =
            order.map<Order?, VehicleType?> { rt: Order? ->
                vehicleTypeOf(rt)
            }

        vehicleIcon =
            vehicleType.map<VehicleType?, Int?>(
                Function { type: VehicleType? ->
                    when (type) {
                        VehicleType.TYPE_ECAR ->                             R.drawable.haf_ic_emobil_car

                        VehicleType.TYPE_PEDELEC ->                             R.drawable.haf_ic_emobil_bike

                        else ->                             R.drawable.haf_ic_placeholder
                    }
                }::apply)

        // The string resource gets the ticket code, for example a car with code 4711 formats
        // R.string.haf_xbook_emobil_car with "4711".
        vehicleTypeText =
            order.map<Order?, String?> { rt: Order? ->
                val bookingId = rt?.getTicketCode()
                val type = vehicleTypeOf(rt)
                when (type) {
                    VehicleType.TYPE_ECAR -> emobilResources.context
                        .getString(R.string.haf_xbook_emobil_car, bookingId)

                    VehicleType.TYPE_PEDELEC -> emobilResources.context
                        .getString(R.string.haf_xbook_emobil_bike, bookingId)

                    else -> type.toString()
                }
            }

        // Formats even when the station name is null; hasStation is what tells the view whether to
        // show it.
        stationText =
            order.map<Order?, String?> { rt: Order? ->
                val info = emobilInfoOf(rt)?.stationName
                emobilResources.context
                    .getString(R.string.haf_xbook_emobil_station, info)
            }

        // False for both a missing and an empty station name.
        hasStation =
            order.map<Order?, Boolean?> { rt: Order? ->
                !emobilInfoOf(rt)?.stationName.isNullOrEmpty()
            }


        boxText = boxInfo.map<BoxInfo?, String?> { box: BoxInfo? ->
            emobilResources.context
                .getString(R.string.haf_xbook_emobil_box, if (box == null) null else box.boxName)
        }
        hasBoxName =
            boxInfo.map<BoxInfo?, Boolean?> { box: BoxInfo? ->
                !(if (box == null) null else box.boxName).isNullOrEmpty()
            }
        // -1 stands for "no box info", so a real status is any value of zero or more.
        boxStatus = boxInfo.map<BoxInfo?, Int?> { box: BoxInfo? ->
            if (box == null) -1
            else box.status
        }

        // True only for a car whose usage has box info. For example, status 0 with TYPE_ECAR gives
        // true, while a missing box (status -1) gives false.
        isEcarWithBox = multiMapLiveData<Int?, VehicleType?, Boolean?>(
            boxStatus,
            vehicleType
        ) { status: Int?, type: VehicleType? ->
            val hasBoxInfo = (status != null && status >= 0)
            val isEcar = (type == VehicleType.TYPE_ECAR)
            hasBoxInfo && isEcar
        }


        // True only when submit is enabled and the vehicle is a car. A null submitEnabled counts
        // as disabled.
        isBookingEcar = multiMapLiveData<Boolean?, VehicleType?, Boolean?>(
            submitEnabled,
            vehicleType
        ) { isEnabled: Boolean?, type: VehicleType? ->
            val enabled = (isEnabled == true)
            val isEcar = (type == VehicleType.TYPE_ECAR)
            enabled && isEcar
        }


        // Requires operationRunning to be exactly false, so a null value (nothing known yet) does
        // not count as ended.
        isBookingEnded = multiMapLiveData<Boolean?, Boolean?, Boolean?>(
            submitEnabled,
            operationRunning
        ) { isEnabled: Boolean?, inProgress: Boolean? ->
            isEnabled == true && inProgress == false
        }


        // Pedelecs open a box and cars open the vehicle itself. Other types get no button text.
        openButtonText = vehicleType.map<VehicleType?, String?>(
            Function { type: VehicleType? ->
                when (type) {
                    VehicleType.TYPE_PEDELEC ->                         emobilResources.context
                        .getString(R.string.haf_xbook_emobil_open_box)

                    VehicleType.TYPE_ECAR -> emobilResources.context
                        .getString(R.string.haf_xbook_emobil_open)

                    else -> null
                }
            }::apply)
        stationEntries =
            boxInfo.map<BoxInfo?, List<Pair<String, String?>>?>(
                Function { box: BoxInfo? ->
                    if (box == null) {
                        return@Function null
                    }
                    // Each return place becomes an (id, name) pair, the same shape endUsageRequest
                    // holds. A box without return places maps to null.
                    box.returnPlaces?.map { p -> Pair<String, String?>(p.id, p.name) }
                }::apply)
    }

    /**
     * Holds the chosen return place as an (id, name) pair. endUsage sends only its id.
     */
    val endUsageRequest: MutableLiveData<Pair<String, String?>> = MutableLiveData()

    fun endUsage() {
        // With no selection, END_USAGE goes out with no parameters. Otherwise the id becomes the
        // third TierOperationParameters argument, for example TierOperationParameters(null, null,
        // "p1").
        val requestId = endUsageRequest.getValue()?.first
        executeOperation(
            if (requestId == null) TierOperationDto("END_USAGE", null)
            else TierOperationDto("END_USAGE", TierOperationParameters(null, null, requestId)))
    }

    companion object {
        // Details of the first booked item, if it is an e-mobility item
        private fun emobilInfoOf(rt: Order?): EmobilInfo? {
            // Takes the first item as NullSafeListUtils.firstItem gives it. A null order, response
            // or item list yields null.
            val item =
                rt?.orderResponseDto?.items?.let { items -> NullSafeListUtils.firstItem(items) }
            return item?.emobil
        }

        @JvmStatic
        fun vehicleTypeOf(rt: Order?): VehicleType {
            val info = emobilInfoOf(rt)?.vehicleCode
            if ("CAR" == info) {
                return VehicleType.TYPE_ECAR
            }
            if ("BIKE" == info) {
                return VehicleType.TYPE_PEDELEC
            }
            return VehicleType.TYPE_UNKNOWN
        }
    }
}
