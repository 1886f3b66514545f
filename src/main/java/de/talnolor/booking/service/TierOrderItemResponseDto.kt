package de.talnolor.booking.service

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * One item of a Tier order: the offer it was ordered from and the booking it made.
 */
@Serializable
class TierOrderItemResponseDto(val offer: Offer? = null, val booking: Booking? = null) {

    @Serializable
    class Offer(val name: String? = null, val properties: TierOfferProperties? = null)

    @Serializable
    class Booking(val id: String? = null, @Serializable(with = BookingPropertiesSerializer::class) val properties: TierBookingProperties? = null)

    object BookingPropertiesSerializer : KSerializer<TierBookingProperties> by TierBookingProperties.Companion.serializer()
}
