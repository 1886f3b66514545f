/*
 * Holds optional rental details as a serializable subtype of BookingStateProperties, with every
 * field nullable and defaulting to null.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import de.talnolor.booking.service.BookingStateProperties
import kotlinx.serialization.Serializable

/**
 * Because each property has a null default, input that omits any field still decodes; the
 * SerialName string is the type name kotlinx.serialization uses for this class, so changing it
 * changes that name.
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
	val startLocation: StyledProductLocation? = null,
	val endLocation: StyledProductLocation? = null,
	val startTime: String? = null,
	val endTime: String? = null
) : BookingStateProperties()
