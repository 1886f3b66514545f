package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * The fares of a Tier offer: the price to unlock and the price per minute, in minor units; the
 * vehicle's type (how it is ridden: SCOOTER, BIKE) and the address of its picture.
 */
@Serializable
class TierOfferProperties(
    val unlockPrice: Int? = null,
    val minutePrice: Int? = null,
    val currency: String? = null,
    val vehicleType: VehicleType? = null,
    val iconUrl: String? = null
) : OfferProperties() {

    @Serializable
    class VehicleType(val transportType: String? = null)
}
