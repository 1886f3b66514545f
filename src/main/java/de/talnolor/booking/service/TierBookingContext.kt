package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Where a Tier vehicle is booked from: the customer's position and the vehicle's plate.
 */
@Serializable
class TierBookingContext(var latitude: Double, var longitude: Double, var licensePlate: String)
