/*
 * Adds taxi booking state to BookingViewModel: two feature toggles, a free-text message, a desired
 * start time, a start position and a booking context string. orderFlow first makes sure a booking
 * context exists, asking the service for one with the start position if none was set, and only
 * then runs the base order flow. offerRequestDto reads the current state on every access, so
 * toggle and message changes made before ordering go into the request.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import de.talnolor.booking.service.ServiceResult
import de.talnolor.booking.R
import de.talnolor.booking.service.BookeeContextParametersDto
import de.talnolor.booking.service.BookeeContextRequestDto
import de.talnolor.booking.service.BookeeContextResponseDto
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.Feature
import de.talnolor.booking.service.GeoLocationDto
import de.talnolor.booking.service.OfferRequestDto
import de.talnolor.booking.service.TaxiBookingContext
import de.talnolor.booking.service.TaxiOfferRequestDto

open class TaxiBookingViewModel(
    application: Application,
    service: BookingService
) : BookingViewModel(application, service) {
    val grossraumTaxi = MutableLiveData<Boolean>(false)
    val umweltTaxi = MutableLiveData<Boolean>(false)
    val message = MutableLiveData<String>("")

    /**
     * this value has to be set before calling orderFlow
     */
    private var startPosition: GeoLocationDto? = null


    /**
     * Passed through unchanged as desiredStartTime; stays null until setIso8601DateTime is called.
     */
    private var iso8601DateTime: String? = null

    /**
     * Either set directly through setBookingContext or filled by a successful
     * provideBookingContext call; once non-null it is reused.
     */
    private var bookingContext: String? = null

    /**
     * Built fresh on each access, for example grossraumTaxi true and umweltTaxi false gives
     * extraFeatures [Feature.LARGE], and both false gives an empty list; a null message becomes an
     * empty string.
     */
    override val offerRequestDto: OfferRequestDto get() {
        val context = TaxiBookingContext(
            desiredStartTime = iso8601DateTime,
            message = message.value ?: "",
            extraFeatures = listOfNotNull(
                if (grossraumTaxi.value == true) Feature.LARGE else null,
                if (umweltTaxi.value == true) Feature.ECO else null
            )
        )
        // A missing booking context is sent as an empty string instead of null.
        return TaxiOfferRequestDto(bookingContext = bookingContext ?: "", taxiBookingContext = context)
    }

    /**
     * calls the service to create a bookeeBookingContext
     * @return true, if bookingContext was set or false if not
     */
    suspend fun provideBookingContext(): Boolean {
        // A context set earlier, by setBookingContext or a prior successful call, is reused and
        // the service is not called again.
        if (bookingContext != null) {
            return true
        }
        // Copied into a local so the null check below holds for the whole block even though the
        // property is mutable.
        val startPosition = this.startPosition
        if (startPosition != null) {
            val request = BookeeContextRequestDto(
                BookeeContextParametersDto(
                    bookingService = "taxi_deutschland",
                    startPosition = startPosition
                )
            )
            // On failure bookingContext stays null, so the method returns false after the error is
            // handled.
            when (val result = service.createBookeeContext(request)) {
                is ServiceResult.Success -> bookingContext = (result.value as BookeeContextResponseDto).bookingContext
                is ServiceResult.Failure -> handleError(result)
            }
        } else {
            // Without a start position no request is sent and an error message is reported
            // instead.
            handleError(appContext.getString(R.string.haf_xbook_error_invalid_bookingcontext))
        }
        return bookingContext != null
    }

    @Suppress("unused")
    fun setBookingContext(bookingContext: String) {
        this.bookingContext = bookingContext
    }

    @Suppress("unused")
    fun setIso8601DateTime(dateTime: String) {
        this.iso8601DateTime = dateTime
    }

    @Suppress("unused")
    fun setStartPosition(lat: Double, long: Double) {
        this.startPosition = GeoLocationDto(lat, long)
    }


    /**
     * provides bookeeBookingcontext before starting orderFlow
     */
    override suspend fun orderFlow() {
        // When no context can be obtained, the base order flow is skipped; the error has already
        // gone through handleError.
        if (provideBookingContext()) {
            super.orderFlow()
        }
    }
}
