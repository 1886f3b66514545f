package de.talnolor.booking.service

import app.talnolor.EmobilInfo
import app.talnolor.ProviderDetails
import app.talnolor.RequestProperties
import app.talnolor.TaxiOrderInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * One item of a Tier order: the offer it was ordered from and the booking it made, the product
 * (whose details name its provider) and the summary (the provider's id); a taxi order's item also
 * tells of its ride (taxi), an e-mobility order's item of its vehicle (emobil).
 */
@Serializable
class TierOrderItemResponseDto(val offer: Offer? = null, val booking: Booking? = null, val product: Product? = null, val summary: Summary? = null, val taxi: TaxiOrderInfo? = null, val emobil: EmobilInfo? = null) {

    @Serializable
    class Offer(val name: String? = null, val properties: TierOfferProperties? = null, val requestProperties: RequestProperties? = null)

    @Serializable
    class Product(val details: ProviderDetails? = null)

    @Serializable
    class Summary(val providerId: String? = null)

    @Serializable
    class Booking(val id: String? = null, @Serializable(with = BookingPropertiesSerializer::class) val properties: TierBookingProperties? = null)

    object BookingPropertiesSerializer : KSerializer<TierBookingProperties> by TierBookingProperties.Companion.serializer()
}
