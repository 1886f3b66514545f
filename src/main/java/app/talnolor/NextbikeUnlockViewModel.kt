package app.talnolor

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.TierOfferProperties
import de.talnolor.booking.service.TierOperationDto
import de.talnolor.spf.R
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.postEvent
import kotlinx.coroutines.launch

/**
 * The view model of a nextbike booking's unlock screen (NextbikeUnlockFragment): the booking (its order and usage, as
 * [BookingDetailsViewModel] loads them), the bike's lock code, the fare, and the unlock of the bike at the backend
 * (the usage's operation UNLOCK_VEHICLE).
 */
class NextbikeUnlockViewModel(application: Application, service: BookingService) :
        BookingDetailsViewModel(application, service) {

    private val formatter = BookingFormatterBase(application)

    /** The booking is being loaded: no order yet, and no error. */
    val isLoading: LiveData<Boolean> = multiMapLiveData(order, errorEvent) { o, error -> o == null && error?.peek() == null }

    /** Whether the last load of the booking failed. */
    val loadingState: LiveData<Boolean> = errorEvent.map { it?.peek() != null }

    /**
     * The bike's lock code, once the usage names one: its code is in the nextbike usage's state properties
     * (NextbikeBookingStateProperties).
     */
    val lockCode: LiveData<String?> = usageDto.map { (it?.descriptor?.properties as? NextbikeBookingStateProperties)?.code }
    val isLockCodeVisible: LiveData<Boolean> = lockCode.map { !it.isNullOrEmpty() }

    /** The unlock ran at the backend (false until then). */
    val isUnlocked = MutableLiveData(false)

    /** The unlock is running. */
    val isUnlocking: LiveData<Boolean> = operationRunning

    /** The result of each unlock, told once. */
    val unlockResult = MutableLiveData<Event<Boolean>>()

    val unlockHint: LiveData<String> = multiMapLiveData(lockCode, isUnlocked) { code, unlocked ->
        getApplication<Application>().getString(when {
            unlocked == true -> R.string.haf_xbook_nextbike_unlocked
            code.isNullOrEmpty() -> R.string.haf_xbook_nextbike_unlock_hint
            else -> R.string.haf_xbook_nextbike_unlock_code_hint
        })
    }

    /** The fare of the booked bike, e.g. "€0.10 per minute". */
    val cost: LiveData<String?> = order.map { o ->
        val properties: TierOfferProperties? = o?.orderResponseDto?.items?.firstOrNull()?.offer?.properties
        properties?.minutePrice?.let { getApplication<Application>().getString(R.string.haf_xbook_nextbike_price, formatter.formatPrice(it, properties.currency)) }
    }

    val unlockButtonText: LiveData<String> = isUnlocked.map {
        getApplication<Application>().getString(if (it == true) R.string.haf_xbook_nextbike_reload else R.string.haf_xbook_nextbike_unlock)
    }

    override fun getFormatter(): BookingFormatter = formatter

    /** Loads the booking while it is not known (or was unlocked already), else unlocks the bike. */
    fun update() {
        if (order.value == null || isUnlocked.value == true) {
            refresh()
        } else if (operationRunning.value != true) {
            viewModelScope.launch { unlock() }
        }
    }

    /** Asks the backend to unlock the booked bike; its result comes to [onOperationResult]. */
    fun unlock() = executeOperation(TierOperationDto("UNLOCK_VEHICLE"))

    override fun onOperationResult(operationResult: OperationResult) {
        if (operationResult.success) {
            isUnlocked.value = true
        }
        unlockResult.postEvent(operationResult.success)
    }
}
