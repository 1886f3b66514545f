package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps BookeeContextResponseDto readable at runtime as the type argument.
 */
class BookeeContextResponseTypeToken : h_2<BookeeContextResponseDto>()
