package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Booking state for a rental, serialized under the given class name; every field is optional and
 * defaults to null when absent.
 */
@Serializable
@SerialName("de.talnolor.spf.service.NextbikeBookingStateProperties")
data class NextbikeBookingStateProperties(
	val rentalId: String? = null,
	val code: String? = null,
	val bikeType: String? = null,
	val bikeNumber: String? = null,
	val lockTypes: List<String>? = null,
	val returnViaApp: Boolean? = null,
	override val startLocation: StyledProductLocation? = null,
	override val endLocation: StyledProductLocation? = null,
	override val startTime: String? = null,
	override val endTime: String? = null
) : OperationBookingStateProperties(), TripBookingStateProperties
