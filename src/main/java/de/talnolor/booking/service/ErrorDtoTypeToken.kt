package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps ErrorDto as the generic superclass argument, readable at runtime.
 */
class ErrorDtoTypeToken : TypeBase<ErrorDto>()
