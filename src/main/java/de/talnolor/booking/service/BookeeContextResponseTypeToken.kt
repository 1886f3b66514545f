package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps BookeeContextResponseDto readable at runtime as the type argument.
 */
class BookeeContextResponseTypeToken : TypeBase<BookeeContextResponseDto>()
