package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps OrderResponseDto readable at runtime as the type argument.
 */
class OrderResponseTypeToken : h_2<OrderResponseDto>()
