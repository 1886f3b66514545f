package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps OperationIdResponseDto readable at runtime as the type argument.
 */
class OperationIdResponseTypeToken : TypeBase<OperationIdResponseDto>()
