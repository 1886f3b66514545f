package de.talnolor.booking.service

import app.talnolor.RequestState
import kotlinx.serialization.Serializable

/**
 * Result of an operation run on a usage (e.g. unlock, pause, end): its id, its state and, when it
 * failed, the provider's message.
 */
@Serializable
data class UsageOperationDto(
    val id: String? = null,
    val operation: String? = null,
    val state: RequestState? = null,
    val errorMessage: String? = null
)
