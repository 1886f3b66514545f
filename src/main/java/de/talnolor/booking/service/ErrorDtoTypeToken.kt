package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps ErrorDto as the generic superclass argument, readable at runtime.
 */
class ErrorDtoTypeToken : h_2<ErrorDto>()
