package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps OrderStatusResponseDto readable at runtime as the type argument.
 */
class OrderStatusResponseTypeToken : h_2<OrderStatusResponseDto>()
