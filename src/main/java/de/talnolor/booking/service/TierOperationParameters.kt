package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * The position at which an operation on a Tier usage is run.
 */
@Serializable
class TierOperationParameters(val latitude: Double?, val longitude: Double?)
