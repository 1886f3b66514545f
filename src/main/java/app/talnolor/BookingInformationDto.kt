/*
 * Holds one booking's id, description, time, ticket id and typed properties as a serializable
 * value whose equality, hash and text form all cover those five fields.
 */
package app.talnolor

import de.talnolor.booking.service.BookingProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name fixes the type name used in serialized form, independent of this class's package
 * or name.
 */
@Serializable
@SerialName("de.talnolor.spf.service.BookingInformationDto")
class BookingInformationDto<T :  BookingProperties?>(val bookingId: String? = null, val description: String? = null, val bookingTime: String? = null, val properties: T? = null, val ticketId: String? = null) {
    override fun toString(): String = "BookingInformationDto(bookingId=$bookingId, description=$description, bookingTime=$bookingTime, properties=$properties, ticketId=$ticketId)"
    /**
     * Folds the five fields with multiplier 31, counting a null field as 0, so an instance with
     * all fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = bookingId?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (bookingTime?.hashCode() ?: 0)
        result = 31 * result + (properties?.hashCode() ?: 0)
        result = 31 * result + (ticketId?.hashCode() ?: 0)
        return result
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The star projection lets instances with different type arguments compare equal when all
        // five field values match.
        if (other !is BookingInformationDto<*>) return false
        if (bookingId != other.bookingId) return false
        if (description != other.description) return false
        if (bookingTime != other.bookingTime) return false
        if (properties != other.properties) return false
        if (ticketId != other.ticketId) return false
        return true
    }
}
