package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps UsageDto readable at runtime as the type argument.
 */
class UsageTypeToken : h_2<UsageDto>()
