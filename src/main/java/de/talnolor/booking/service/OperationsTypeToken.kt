package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps OperationsDto readable at runtime as the type argument.
 */
class OperationsTypeToken : h_2<OperationsDto>()
