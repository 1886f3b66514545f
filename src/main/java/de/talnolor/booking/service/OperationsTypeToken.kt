package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps OperationsDto readable at runtime as the type argument.
 */
class OperationsTypeToken : TypeBase<OperationsDto>()
