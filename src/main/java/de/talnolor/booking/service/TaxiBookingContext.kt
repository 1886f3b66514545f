package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * The customer's wishes for a taxi: when it should come (ISO 8601, null for now), a message to the
 * driver and the extra features asked for.
 */
@Serializable
class TaxiBookingContext(val desiredStartTime: String?, val message: String, val extraFeatures: List<Feature>)
