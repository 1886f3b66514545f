package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps OperationIdResponseDto readable at runtime as the type argument.
 */
class OperationIdResponseTypeToken : h_2<OperationIdResponseDto>()
