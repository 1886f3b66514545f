package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps UsageOperationDto readable at runtime as the type argument.
 */
class UsageOperationTypeToken : h_2<UsageOperationDto>()
