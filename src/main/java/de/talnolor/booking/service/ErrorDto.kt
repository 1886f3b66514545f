package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Error body of the booking backend: one entry per problem, each with a machine readable code.
 */
@Serializable
data class ErrorDto(
    val errors: List<Error> = emptyList()
) {
    @Serializable
    data class Error(
        val code: String? = null,
        val message: String? = null
    )
}
