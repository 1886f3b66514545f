package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * The position at which an operation on a Tier usage is run; an e-mobility ride is ended at one of its
 * return places (returnPlaceId, see BookingViewModel.endUsage).
 */
@Serializable
class TierOperationParameters(val latitude: Double?, val longitude: Double?, val returnPlaceId: String? = null)
