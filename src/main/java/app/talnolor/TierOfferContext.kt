package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps the serialized type name when the class is renamed or moved.
 */
@Serializable
@SerialName("de.talnolor.spf.service.TierOfferContext")
data class TierOfferContext(
    /**
     * The latitude.
     */
    val lat: Double,

    /**
     * The longitude.
     */
    val lng: Double,

    /**
     * The id of the vehicle.
     */
    val vehicleId: String
) : OfferRequestProperties()
