package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps OrdersListResponseDto readable at runtime as the type argument.
 */
class OrdersListResponseTypeToken : TypeBase<OrdersListResponseDto>()
