package de.talnolor.booking.service

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Request for the offer of one Tier vehicle, made from where the customer stands ([context]).
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
class TierOfferRequestDto(var vehicleId: String, var context: TierBookingContext) : OfferRequestDto() {

    @EncodeDefault
    val providerId: String = "tier"

    override fun providerId(): String = providerId

    override fun vehicleId(): String = vehicleId
}
