/*
 * Reports ready only when loading is exactly false, the error event's peek() is null, and an order
 * is present.
 */
package de.talnolor.booking.viewmodel

import androidx.lifecycle.MediatorLiveData

class ReadyMediator(private val model: BookingDetailsViewModel) : MediatorLiveData<Boolean>() {

    fun update() {
        val newValue = model.loading.value == false
                && model.error.value?.peek() == null
                && model.orderData.value != null
        value = newValue
    }

}
