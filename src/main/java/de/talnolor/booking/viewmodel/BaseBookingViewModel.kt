package de.talnolor.booking.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.booking.R
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.ServiceResult
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the booking view models: the booking backend's [service], whether a request runs
 * ([loading]) and the message of the last failed one ([error]).
 */
abstract class BaseBookingViewModel(application: Application, val service: BookingService) : AndroidViewModel(application) {

    val appContext: Context
        get() = getApplication()

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableError = MutableLiveData<Event<String>?>(null)
    val error: LiveData<Event<String>?> = mutableError

    fun resetError() {
        mutableError.value = null
    }

    /** Shows the backend's message of a refused request, else the general booking error. */
    fun handleError(failure: ServiceResult.Failure) {
        val message = (failure.exception as? BookingService.ErrorException)?.error?.errors?.firstNotNullOfOrNull { it.message }
        handleError(message ?: appContext.getString(R.string.haf_xbook_error_general))
    }

    fun handleError(message: String) {
        mutableError.value = Event(message)
    }

    /** Runs [block] in the view model's scope with [loading] set while it runs. */
    fun launchWithLoadingIndicator(block: suspend () -> Unit): Job = viewModelScope.launch {
        mutableLoading.value = true
        try {
            block()
        } finally {
            mutableLoading.value = false
        }
    }
}
