package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * An operation run on a Tier usage (END_USAGE, PAUSE_USAGE, RESUME_USAGE ...) with its parameters.
 */
@Serializable
class TierOperationDto(val operation: String, val parameters: TierOperationParameters? = null)
