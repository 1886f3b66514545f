/*
 * Backs a booking detail screen by polling the booking service for usage state and allowed
 * operations, and exposes formatted LiveData derived from them. updateLoop runs two coroutines
 * side by side: one refreshes operations and usage about every ten seconds, and the other
 * recomputes elapsed seconds once a second from the parsed start time. Both loops stop once the
 * usage state becomes PAST. updateUsage writes the shared usage LiveData that the display values
 * are mapped from, and each kind of request goes through its own OperationQueue. executeOperation
 * runs a user action only if the last fetched list allows it, then refreshes operations and usage.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.booking.service.ServiceResult as ApiResult
import app.base.booking.details.DurationCalculator
import app.base.booking.details.OperationAvailableCheck
import app.base.booking.details.UsageFormatter
import app.base.booking.details.UsageFormatterImpl
import app.base.booking.details.TierOperationRunner
import app.base.booking.details.UsageStateMapper
import app.base.common.coroutines.OperationQueue
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData as combineLatest
import app.base.framework.lifecycle.util.letBoth
import app.base.framework.lifecycle.util.sendEvent
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.GeoLocation
import de.talnolor.booking.service.TierBookingProperties
import de.talnolor.booking.service.TierBookingStateProperties
import de.talnolor.booking.service.TierOfferProperties
import de.talnolor.booking.service.TierOperationDto
import de.talnolor.booking.service.TierOperationParameters
import de.talnolor.booking.service.TierOrderItemResponseDto
import app.talnolor.UsagePriceDto
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

class TierBookingDetailsViewModel(
    application: Application,
    service: BookingService
) : BookingDetailsViewModel(application, service) {

    /**
     * UNKNOWN is set when the status string is not recognised or the usage request fails; PAST
     * ends both polling loops.
     */
    enum class UsageState {
        UNKNOWN,
        ACTIVE,
        PAST
    }

    @VisibleForTesting
    var formatter: UsageFormatter = UsageFormatterImpl(application)

    private val usageStateData = MutableLiveData<UsageState>()
    val usageState: LiveData<UsageState> = usageStateData

    /**
     * Parsed from startedAt on each successful usage fetch; while it is null the time loop leaves
     * elapsedSeconds unchanged.
     */
    private var usageStartMillis: Long? = null

    private val usageProperties = MutableLiveData<TierBookingStateProperties>()

    private val usagePrice = MutableLiveData<UsagePriceDto>()

    /**
     * Starts false; it is fed together with availableOperations into canPause and canResume.
     */
    private val isLoading = MutableLiveData(false)

    @VisibleForTesting
    val vehicleCode = usageProperties.map {
        formatter.getVehicleCode(it?.vehicleCode)
    }

    @VisibleForTesting
    val batteryLevel = usageProperties.map {
        formatter.getBatteryLevel(it?.batteryLevel)
    }

    @VisibleForTesting
    val tariffInfo = orderData.map {
        val itemDetails = it?.response?.items?.firstOrNull()

        // Only the first order item is read; if it or its offer properties have another type, the
        // formatter receives three nulls.
        val properties = (itemDetails as? TierOrderItemResponseDto)?.offer?.properties as? TierOfferProperties
        formatter.getTariffInfo(
            properties?.unlockPrice,
            properties?.minutePrice,
            properties?.currency
        )
    }

    @VisibleForTesting
    val locationPair = combineLatest(usageProperties, usageState, UsageStateMapper { properties: TierBookingStateProperties? ->
        properties?.startLocation to properties?.endLocation
    })

    @VisibleForTesting
    val remainingTimeText = combineLatest(usageProperties, usageState, UsageStateMapper { properties: TierBookingStateProperties? ->
        val start = properties?.startedAt?.let { parseTimestamp(it) }
        // A missing or unparseable timestamp becomes null here, and letBoth receives it together
        // with the other value.
        val end = properties?.endedAt?.let { parseTimestamp(it) }
        val duration = letBoth(start, end, DurationCalculator)
        formatter.getUsageDuration(duration?.toInt())
    })

    @VisibleForTesting
    val priceText = combineLatest(usagePrice, usageState, UsageStateMapper { price: UsagePriceDto? ->
        formatter.getPrice(price?.value, price?.currency)
    })

    @VisibleForTesting
    val phoneNumber = orderData.map {
        val itemDetails = it?.response?.items?.firstOrNull()

        ((itemDetails as? TierOrderItemResponseDto)?.booking?.properties as TierBookingProperties?)?.contact?.phone
    }

    private val availableOperations = MutableLiveData<List<String>?>()

    /**
     * Recomputed whenever either the operation list or the loading flag changes.
     */
    @VisibleForTesting
    val canPause = combineLatest(availableOperations, isLoading, OperationAvailableCheck("PAUSE_USAGE"))

    @VisibleForTesting
    val canResume = combineLatest(availableOperations, isLoading, OperationAvailableCheck("RESUME_USAGE"))

    private val errorMessage = MutableLiveData<Event<String>>()

    private val elapsedSeconds = MutableLiveData<Int>()

    @VisibleForTesting
    val elapsedText = elapsedSeconds.map {
        formatter.getElapsedSeconds(it)
    }

    private val operationFinished = MutableLiveData<Event<Boolean>>()

    private val operationsQueue = OperationQueue<Unit>()

    private val usageQueue = OperationQueue<Unit>()

    /**
     * The base call must run first, because updateUsage returns early while orderData has no
     * value.
     */
    override suspend fun getOrderDetails(orderId: String) {
        super.getOrderDetails(orderId)
        updateUsage()
    }

    override suspend fun updateLoop() {
        // coroutineScope returns only after both loops exit, which happens once usage is PAST;
        // cancelling the caller cancels both loops.
        coroutineScope {
            launch {
                updateStatusLoop()
            }
            launch {
                updateTimeLoop()
            }
        }
    }

    fun executeOperation(operation: String, gps: GeoLocation?) {
        // The request is ignored unless the last fetched operation list contains this exact name
        // and the order has an id.
        if (availableOperations.value?.contains(operation) != true) return
        val bookingId = orderData.value?.getId() ?: return
        viewModelScope.launch {
            try {
                isLoading.value = true
                // Only TierOperationRunner.Failure becomes an error event, with an empty text if
                // it has no message; other exceptions still pass through the finally block.
                try {
                    val parameters = if (gps != null) TierOperationParameters(gps.latitude, gps.longitude) else null
                    val operationInfo = TierOperationDto(operation, parameters)
                    TierOperationRunner.execute(service, bookingId, operationInfo)
                } catch (error: TierOperationRunner.Failure) {
                    sendEvent(errorMessage, error.message ?: "")
                }
                // The list is refreshed inside the outer try, so isLoading stays true until the
                // new list has arrived and both buttons stay disabled until then.
                updateAvailableOperations()
            } finally {
                isLoading.value = false
            }
            updateUsage()
        }
    }

    @VisibleForTesting
    fun parseTimestamp(s: String): Long? =
        try {
            // ISODateTimeFormat.dateTime() requires fractional seconds and a zone offset; any
            // parse failure yields null instead of throwing.
            ISODateTimeFormat.dateTime().parseDateTime(s).millis
        } catch (err: Exception) {
            null
        }

    private suspend fun updateAvailableOperations() {
        val bookingId = orderData.value?.getId() ?: return
        operationsQueue.enqueue {
            val response = service.getOperations(bookingId)
            // A failed response keeps the previous list; a success with null operations stores
            // null.
            if (response is ApiResult.Success) {
                availableOperations.value = response.value.operations?.mapNotNull {
                    it.operation
                }
            }
        }
    }

    private suspend fun updateStatusLoop() {
        while (true) {
            // The check happens only at the start of a round, so the round that first sees PAST
            // still completes, including its delay.
            if (usageState.value == UsageState.PAST) break
            val nextCheck = System.currentTimeMillis() + STATUS_POLLING_INTERVAL_MILLIS
            updateAvailableOperations()
            updateUsage()
            // wait for the rest of the interval, but at least the minimum pause
            delay(maxOf(nextCheck - System.currentTimeMillis(), STATUS_POLLING_INTERVAL_MIN))
        }
    }

    private suspend fun updateTimeLoop() {
        while (usageState.value != UsageState.PAST) {
            // Example: a start 90,500 ms ago gives 90 seconds. A smaller value than the last one
            // shown is skipped, so the display never counts backwards.
            val previousSeconds = elapsedSeconds.value ?: 0
            usageStartMillis?.let { startMillis ->
                val newSeconds = ((DateTime.now().millis - startMillis) / 1000).toInt()
                if (newSeconds >= previousSeconds) {
                    elapsedSeconds.value = newSeconds
                }
            }
            delay(ONE_SECOND_POLLING_INTERVAL_MILLIS)
        }
    }

    private suspend fun updateUsage() {
        val order = orderData.value ?: return
        val bookingId = order.getId() ?: return
        usageQueue.enqueue {
            val response = service.getUsage(bookingId)
            if (response is ApiResult.Success) {
                val details = response.value
                // Maps the service status string onto the three local states; any other string is
                // treated as UNKNOWN.
                val usageState = when (details.getDetails()) {
                    "IN_USE" -> UsageState.ACTIVE
                    "USAGE_ENDED", "USAGE_ENDED_AND_PRICE_AVAILABLE" -> UsageState.PAST
                    else -> UsageState.UNKNOWN
                }
                // The event fires only on an observed change from ACTIVE to PAST. A booking that
                // is already ended on the first fetch sends no event.
                if (usageState == UsageState.PAST && usageStateData.value == UsageState.ACTIVE) {
                    sendEvent(operationFinished, true)
                }
                usageStateData.value = usageState
                usagePrice.value = details.getDescriptor()?.currentPrice
                val properties = details.getDescriptor()?.properties as? TierBookingStateProperties
                usageProperties.value = properties
                usageStartMillis = properties?.startedAt?.let { parseTimestamp(it) }
            } else if (response is ApiResult.Failure) {
                usageStateData.value = UsageState.UNKNOWN
                usageProperties.value = null
            }
        }
    }

    private companion object {
        /**
         * Interval for the elapsed-time ticker; the status loop uses the two values below as its
         * target interval and its minimum pause.
         */
        private const val ONE_SECOND_POLLING_INTERVAL_MILLIS: Long = 1000L
        private const val STATUS_POLLING_INTERVAL_MILLIS: Long = 10_000L
        private const val STATUS_POLLING_INTERVAL_MIN: Long = 1_000L
    }
}
