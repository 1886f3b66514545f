package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps OrderStatusResponseDto readable at runtime as the type argument.
 */
class OrderStatusResponseTypeToken : TypeBase<OrderStatusResponseDto>()
