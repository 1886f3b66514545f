package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Result of an operation run on a usage (e.g. unlock, pause, end): its id and the state it led to.
 */
@Serializable
data class UsageOperationDto(
    val id: String? = null,
    val operation: String? = null,
    val state: String? = null
)
