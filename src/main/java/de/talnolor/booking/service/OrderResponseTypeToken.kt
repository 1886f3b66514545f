package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps OrderResponseDto readable at runtime as the type argument.
 */
class OrderResponseTypeToken : TypeBase<OrderResponseDto>()
