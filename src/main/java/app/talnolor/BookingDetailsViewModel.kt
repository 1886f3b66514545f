/*
 * Backs a booking details screen by loading an order through the BookingService, then polling its
 * usage and available operations every 10 seconds and a seconds counter every second until the
 * usage status counts as finished. Fetched data lands in a few MutableLiveData sources (order,
 * usageDto, usageStatus, usageDisplay, taxiInfo, operationsData), and all other LiveData here is
 * derived from them by map, multiMapLiveData or a MediatorLiveData. Subclasses supply the
 * formatter, order title and tariff text, and may load more in getOrderDetails. bookingId must be
 * set before refresh or requestDetails does anything.
 */
package app.talnolor

import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.TierOperationDto
import de.talnolor.booking.service.UsageDto
import de.talnolor.data.GeoPoint
import app.core.booking.model.BookingStatus
import android.app.Application
import androidx.annotation.CallSuper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.ZonedDateTime
import kotlin.math.max

open class BookingDetailsViewModel(application: Application, val service: BookingService) : AndroidViewModel(application) {
    val loading = MutableLiveData<Boolean>(false)
    val errorEvent = MutableLiveData<Event<String>>()
    val usageDto = MutableLiveData<UsageDto?>()
    val order = MutableLiveData<Order?>()
    /**
     * Usage requests go through refreshRunner and operation-list requests through runner, so each
     * kind is handed to its own cancelPreviousThenRun.
     */
    private val refreshRunner = ControlledRunner<Unit>()
    private val runner = ControlledRunner<Unit>()
    val usageStatus = MutableLiveData<UsageStatus?>()
    /**
     * usageState is the same object as usageStatus, so writing either name updates both.
     */
    val usageState = usageStatus
    val usageDisplay = MutableLiveData<UsageDisplay?>()
    /** The booking's status as its status view shows it. */
    val onOperationResult: LiveData<BookingStatus> = usageDisplay.map { BookingStatus(it?.status, it?.status?.name, null) }
    private val taxiInfo = MutableLiveData<TaxiInfo?>()
    private val operationsData = MutableLiveData<List<String>?>()
    val operationRunning = MutableLiveData(false)
    /**
     * False both for a null list and for an empty one.
     */
    val hasOperations = operationsData.map { it?.isNotEmpty() == true }
    val refreshEvent = MutableLiveData<Event<Unit>>()
    /**
     * Falls back to an empty string when any link is null or the first item's product details are
     * not ProviderDetails.
     */
    val orderLabel = order.map {
        (it?.orderResponseDto?.items?.firstOrNull()?.product?.details as? ProviderDetails)?.provider?.name ?: ""
    }
    val description: LiveData<String?> = usageDto.map { u -> u?.description }
    /**
     * Null rather than false when there is no usage or no description; true only for non-blank
     * text.
     */
    val hasDescription = usageDto.map { u -> u?.description?.let { !it.isBlank() } }
    /**
     * Null while getFormatter returns null, as the base class does.
     */
    val formattedId = usageDto.map { u -> getFormatter()?.formatId(u?.id) }
    val hasId = usageDto.map { u -> u?.id?.let { !it.isBlank() } }
    val orderTitle: LiveData<String> = order.map { o -> getOrderTitle(o) }
    val taxiInfoText = taxiInfo.multiMapLiveData(usageState) { info, _ ->
        getFormatter()?.formatVehicleInfo(info?.count, info?.label)
    }
    /**
     * Only ever raised by pollElapsedTime, never lowered, so a clock that steps back does not make
     * the shown time run backwards.
     */
    private val _elapsedSeconds = MutableLiveData<Int?>()
    val elapsedText = _elapsedSeconds.map { seconds -> getFormatter()?.formatElapsedTime(seconds) }
    val usageStartMillis = MutableLiveData<Long?>()
    val usageStart = usageStartMillis
    val usageEndMillis = MutableLiveData<Long?>()
    val usageEnd = usageEndMillis
    /**
     * Assigned in the init block below, which runs after the fields above exist, so usageState,
     * usageDto and order are already set there.
     */
    val elapsedLabel: LiveData<String>
    /** Start and destination of the booking, from the trip once finished, else from the request. */
    val locations: LiveData<Pair<Any?, Any?>?>

    init {
        val usageProperties = usageDto.map { it?.descriptor?.properties }
        val requestProperties = order.map { it?.orderResponseDto?.items?.firstOrNull()?.offer?.requestProperties }

        elapsedLabel = usageProperties.multiMapLiveData(usageState) { properties, _ ->
            (properties as? Trip)?.let { trip ->
                getFormatter()?.let { formatter ->
                    val start = trip.startTime.toEpochMillis()
                    val end = trip.endTime.toEpochMillis()
                    // minutes from start to end, one minute added
                    val minutes = if (start != null && end != null) max(end - start + 60000, 0L) / 1000 / 60 else null
                    formatter.formatDuration(minutes?.toInt())
                }
            } ?: ""
        }

        // Coordinate requests give a point with no destination; a finished usage without Trip
        // properties, or an unmatched request type, gives null.
        locations = usageState.multiMapLiveData(usageProperties, requestProperties) { status, properties, requestProps ->
            if (status.isFinished() && properties is Trip) {
                Pair(properties.getStartLocation(), properties.endLocation)
            } else if (!status.isFinished() && requestProps is LocationRequestProperties) {
                Pair(requestProps.start, requestProps.destination)
            } else if (!status.isFinished() && requestProps is CoordinateRequestProperties) {
                Pair(GeoPoint(requestProps.latitude, requestProps.longitude), null)
            } else {
                null
            }
        }
    }

    /**
     * Declared after the init block, so the fields it reads are set; each source change makes
     * refresh read all three current values again.
     */
    val submitEnabled = SubmitEnabledMediator(this).apply {
        addSource(order) { refresh() }
        addSource(loading) { refresh() }
        addSource(errorEvent) { refresh() }
    }
    val cancelEnabled = CancelEnabledMediator(this).apply {
        addSource(loading) { refresh() }
        addSource(errorEvent) { refresh() }
    }

    class SubmitEnabledMediator(private val owner: BookingDetailsViewModel) : MediatorLiveData<Boolean>() {
        fun refresh() {
            // Loading must be exactly false, so a null loading value also disables submit;
            // clearing errorEvent to null counts as no error.
            value = owner.loading.value == false && owner.errorEvent.value?.peek() == null && owner.order.value != null
        }
    }

    class CancelEnabledMediator(private val owner: BookingDetailsViewModel) : MediatorLiveData<Boolean>() {
        fun refresh() {
            // Enabled only when loading is false and an error is pending.
            value = owner.loading.value == false && owner.errorEvent.value?.peek() != null
        }
    }

    open fun getFormatter(): BookingFormatter? {
        return null
    }

    open fun getOrderTitle(order: Order?): String {
        return ""
    }

    /** The tariff of the order's offer, as the provider's view model tells it. */
    open fun getTariffInfo(order: Order?): String? = null

    val tariffText: LiveData<String?> = order.map { o -> getTariffInfo(o) }

    private val startAvailable = operationAvailable("START_USAGE")
    private val pauseAvailable = operationAvailable("PAUSE_USAGE")
    private val resumeAvailable = operationAvailable("RESUME_USAGE")
    private val endAvailable = operationAvailable("END_USAGE")
    private val cancelAvailable = operationAvailable("CANCEL")

    init {
        operationAvailable("UNLOCK_VEHICLE")
    }

    private val reopenAvailable = operationAvailable("REOPEN")

    // Public getters
    fun getStartAvailable(): LiveData<Boolean> = startAvailable
    fun getPauseAvailable(): LiveData<Boolean> = pauseAvailable
    fun getResumeAvailable(): LiveData<Boolean> = resumeAvailable
    fun getEndAvailable(): LiveData<Boolean> = endAvailable
    fun getCancelAvailable(): LiveData<Boolean> = cancelAvailable
    fun getReopenAvailable(): LiveData<Boolean> = reopenAvailable

    /**
     * Builds a new LiveData on each call; it is true only when the list holds opType and no
     * operation is running, so every button turns off while executeOperation runs.
     */
    fun operationAvailable(opType: String): LiveData<Boolean> {
        return operationsData.multiMapLiveData(operationRunning) { ops, running ->
            ops?.contains(opType) == true && running != true
        }
    }

    /**
     * Emits the first item's provider id together with the current status whenever either the
     * order or the status changes.
     */
    val operationResultMediator: MediatorLiveData<Pair<String?, UsageStatus?>> = MediatorLiveData<Pair<String?, UsageStatus?>>().apply {
        addSource(order) { o ->
            value = Pair(o?.orderResponseDto?.items?.firstOrNull()?.summary?.providerId, usageState.value)
        }
        addSource(usageState) { status ->
            value = Pair(order.value?.orderResponseDto?.items?.firstOrNull()?.summary?.providerId, status)
        }
    }

    var bookingId: String? = null

    open val isEnabled: Boolean = true

    @CallSuper
    open suspend fun requestOrder(id: String) {
        // Clearing the error first lets the submit and cancel mediators re-evaluate before the
        // request finishes.
        errorEvent.value = null
        val response = service.getOrder(id)
        response.onFailure {
            errorEvent.setEvent(it.message ?: "unknown error")
        }.onSuccess {
            order.value = Order(it)
            // Polling is restarted only when it was started before; a first load alone starts no
            // updates.
            job?.let {
                startUpdates()
            }
        }
    }

    private suspend fun updateAvailableOperations() {
        order.value?.orderId?.let { orId ->
            runner.cancelPreviousThenRun {
                val response = service.getOperations(orId)
                response.onSuccess { c ->
                    operationsData.value = c.operations?.mapNotNull { it.operation }
                }
            }
        }
    }

    private suspend fun pollUpdates() {
        // Each round fetches operations, then usage, then waits 10 seconds; the loop ends only
        // once updateUsage sets a finished status.
        while (!usageState.value.isFinished()) {
            updateAvailableOperations()
            updateUsage()
            delay(10000L)
        }
    }

    open fun onOperationResult(operationResult: OperationResult) {

    }

    var job: Job? = null

    /** Runs the booking's updates again now (a refresh pulled by the customer). */
    fun operationRunning() = startUpdates()

    fun startUpdates() {
        // the previous run is cancelled before the new one starts
        val previousJob = job
        // previousJob is captured before job is replaced, and the new coroutine waits for it to
        // finish cancelling, so two polling loops never write the LiveData at the same time.
        job = viewModelScope.launch {
            previousJob?.cancelAndJoin()
            // coroutineScope keeps job active until both loops end, so cancelling job stops both.
            coroutineScope {
                launch { pollElapsedTime() }
                launch { pollUpdates() }
            }
        }
    }

    suspend fun pollElapsedTime() {
        while (!usageState.value.isFinished()) {
            // Without a start time the loop only waits and leaves the counter as it is.
            usageStartMillis.value?.let { startMillis ->
                val now = ZonedDateTime.now()
                val nowMillis = now.toInstant().toEpochMilli()
                val elapsedMillis = nowMillis - startMillis
                // For example, a start at 1000 ms and now at 61500 ms give 60500 ms, truncated to
                // 60 seconds.
                val elapsedSec = (elapsedMillis / 1000).toInt()
                if (elapsedSec >= (_elapsedSeconds.value ?: 0)) {
                    _elapsedSeconds.value = elapsedSec
                }
            }
            delay(1000L)
        }
    }

    fun executeOperation(operation: TierOperationDto) {
        // The result and error are captured by the coroutine below and reported from finally on
        // both success and failure.
        var operationResult = false
        var error: Throwable? = null

        // Without an order id nothing runs and onOperationResult is never called.
        order.value?.orderId?.let { orId ->
            viewModelScope.launch {
                try {
                    operationRunning.value = true
                    BookingOperations.executeOperation(service, orId, operation)
                    operationResult = true
                    // The operation list is refreshed only after a successful operation; the usage
                    // is refreshed after either outcome.
                    updateAvailableOperations()
                } catch (e: Exception) {
                    operationResult = false
                    error = e
                } finally {
                    operationRunning.value = false
                    onOperationResult(OperationResult(operation.operation, operationResult, error))
                }
                updateUsage()
            }
        }
    }

    /** Loads the booking again and runs its updates from now. */
    fun refresh() {
        // requestDetails only launches its load, so polling may start while order still holds the
        // previous value; each round reads whatever order is current.
        requestDetails()
        startUpdates()
    }

    fun requestDetails() {
        bookingId?.let { id ->
            viewModelScope.launch {
                getOrderDetails(id)
            }
        }
    }

    /** Loads the order; providers load more with it (the usage). */
    open suspend fun getOrderDetails(bookingId: String?) {
        // A null bookingId returns without any request.
        requestOrder(bookingId ?: return)
    }

    @CallSuper
    fun applyUsage(usageDto: UsageDto?) {
        this.usageDto.value = usageDto
        // Both times come only from Trip properties; any other properties or a null usage clear
        // them.
        usageStartMillis.value = (usageDto?.descriptor?.properties as? Trip)?.startTime.toEpochMillis()
        usageEndMillis.value = (usageDto?.descriptor?.properties as? Trip)?.endTime.toEpochMillis()
    }

    suspend fun updateUsage() {
        order.value?.orderId?.let { orderId ->
            refreshRunner.cancelPreviousThenRun {
                val response = service.getUsage(orderId)
                // On failure the status becomes UNKNOWN and the usage is cleared, while
                // usageDisplay and taxiInfo keep their last values.
                response.onFailure {
                    usageStatus.value = UsageStatus.UNKNOWN
                    applyUsage(null)
                }
                response.onSuccess { usage ->
                    val usageStatus = usage.status
                    // Only this provider's display carries car and driver info, and only when its
                    // properties are TaxiProperties; any other provider's display carries the
                    // status alone.
                    usageDisplay.value = if (usage.provider == "taxi_deutschland") {
                        UsageDisplay(usage.status, (usage.descriptor?.properties as? TaxiProperties)?.carInfo, (usage.descriptor?.properties as? TaxiProperties)?.driverInfo)
                    } else {
                        UsageDisplay(usage.status)
                    }
                    // The status is written before applyUsage, so observers of the status see it
                    // before the matching usage and start and end times arrive.
                    this@BookingDetailsViewModel.usageStatus.value = usageStatus
                    taxiInfo.value = TaxiInfo(usage.descriptor?.vehicle)
                    applyUsage(usage)
                }
            }
        }
    }
}
