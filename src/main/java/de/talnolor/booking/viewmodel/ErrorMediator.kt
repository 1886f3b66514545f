/*
 * Recomputes the error flag: true only when loading is exactly false and the current error event's
 * peek() is non-null.
 */
package de.talnolor.booking.viewmodel

import androidx.lifecycle.MediatorLiveData

class ErrorMediator(private val model: BookingDetailsViewModel) : MediatorLiveData<Boolean>() {

    fun update() {
        val newValue = model.loading.value == false
                && model.error.value?.peek() != null
        value = newValue
    }

}
