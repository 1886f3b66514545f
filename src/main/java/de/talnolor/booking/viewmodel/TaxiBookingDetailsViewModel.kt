/*
 * Adds usage details to the booking details model, polled by the update loop while the shown order
 * has a usage ID.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.booking.model.UsageDetails
import de.talnolor.booking.service.ServiceResult as BookingResult
import de.talnolor.booking.service.BookingService
import kotlinx.coroutines.delay

class TaxiBookingDetailsViewModel(application: Application, service: BookingService) :
    BookingDetailsViewModel(application, service) {

    /**
     * Usage details, refreshed by the update loop.
     */
    private val mutableUsage: MutableLiveData<UsageDetails> = MutableLiveData()
    val usage: LiveData<UsageDetails> = mutableUsage

    override suspend fun updateLoop() {
        while (true) {
            // With no order or no usage ID the request is skipped, but the loop still waits and
            // tries again.
            orderData.value?.usageId?.let { usageId ->
                val response = service.getUsage(usageId)
                // A failed lookup leaves the previously published usage unchanged.
                if (response is BookingResult.Success) {
                    mutableUsage.value = UsageDetails.from(response.value)
                }
            }
            // Polls every 10000 ms; the loop ends only when its coroutine is cancelled.
            delay(10000)
        }
    }

}
