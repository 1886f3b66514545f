package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps OrderNumberDto readable at runtime as the type argument.
 */
class OrderNumberTypeToken : TypeBase<OrderNumberDto>()
