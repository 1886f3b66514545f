package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps OrdersListResponseDto readable at runtime as the type argument.
 */
class OrdersListResponseTypeToken : h_2<OrdersListResponseDto>()
