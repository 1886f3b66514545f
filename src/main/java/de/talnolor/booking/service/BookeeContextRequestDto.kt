package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Request for a booking context of a booking service.
 */
@Serializable
class BookeeContextRequestDto(val parameters: BookeeContextParametersDto)
