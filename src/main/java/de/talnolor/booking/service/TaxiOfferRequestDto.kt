package de.talnolor.booking.service

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Request for a taxi offer within a booking context that the backend handed out
 * ([BookingService.createBookeeContext]); a taxi is no chosen vehicle.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
class TaxiOfferRequestDto(val bookingContext: String, val taxiBookingContext: TaxiBookingContext) : OfferRequestDto() {

    @EncodeDefault
    val providerId: String = "taxi_deutschland"

    override fun providerId(): String = providerId

    override fun vehicleId(): String? = null
}
