package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.booking.service.ServiceResult as BookingResult
import de.talnolor.utils.livedata.Event
import de.talnolor.booking.service.BookingService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BookingDetailsViewModel(
    application: Application,
    service: BookingService
) : BaseBookingViewModel(application, service) {

    /**
     * The fetched order details.
     */
    val orderData: MutableLiveData<OrderDetails> = MutableLiveData()
    /**
     * True only once loading finished, no error content is set and an order exists.
     */
    val isReady: LiveData<Boolean>
    /**
     * True only once loading finished and error content is set.
     */
    val hasError: LiveData<Boolean>

    /**
     * The ID of the order to request the details from.
     */
    var orderId: String? = null

    /**
     * Whether the order can be cancelled; null while unknown.
     */
    private val mutableCancelable: MutableLiveData<Boolean?> = MutableLiveData(null)
    /**
     * Stays null until something sets it.
     */
    val cancelable: LiveData<Boolean?> = mutableCancelable

    private val mutableAction: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val action: LiveData<Event<Boolean>> = mutableAction

    private val mutableRefreshing: MutableLiveData<Boolean> = MutableLiveData(false)
    val refreshing: LiveData<Boolean> = mutableRefreshing

    /**
     * The current update job; a new one waits for the previous one to finish.
     */
    private var updateJob: Job? = null

    init {
        // Each source re-runs the readiness check whenever it changes; index 0 selects
        // ReadyMediator.
        isReady = ReadyMediator(this).apply {
            addSource(orderData, OrderObserver(this))
            addSource(loading, FlagObserver(0, this))
            addSource(error, ErrorObserver(0, this))
        }

        hasError = ErrorMediator(this).apply {
            // Index 1 selects ErrorMediator; order data does not affect the error flag.
            addSource(loading, FlagObserver(1, this))
            addSource(error, ErrorObserver(1, this))
        }
    }

    /**
     * Retrieves the order and shows it, or handles the error.
     */
    @CallSuper
    protected open suspend fun getOrderDetails(orderId: String) {
        // Clears the old error first so a stale one is not shown beside the new result.
        resetError()

        when (val response = service.getOrder(orderId)) {
            is BookingResult.Failure -> handleError(response)
            is BookingResult.Success -> showOrder(OrderDetails(response.value))
        }
    }

    fun requestDetails() {
        // Does nothing while no order ID is set.
        orderId?.let { orderId ->
            launchWithLoadingIndicator {
                getOrderDetails(orderId)
            }
        }
    }

    fun showOrder(order: OrderDetails) {
        orderData.value = order
        // Keeps the ID in line with the shown order for later refreshes.
        orderId = order.orderId

        // Restarts updates only if they were started before, so showing an order never starts them
        // itself.
        if (updateJob != null) {
            startUpdates()
        }
    }

    /**
     * Starts a new update job which waits for the previous job to finish and then runs the
     * update loop of the actual ticket type.
     */
    fun startUpdates() {
        val previousJob = updateJob

        updateJob = viewModelScope.launch {
            // Waiting here keeps at most one loop body running at a time; the previous loop must
            // end first.
            previousJob?.join()
            updateLoop()
        }
    }

    open suspend fun updateLoop() {}

}
