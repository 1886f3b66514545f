package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps OrderNumberDto readable at runtime as the type argument.
 */
class OrderNumberTypeToken : h_2<OrderNumberDto>()
