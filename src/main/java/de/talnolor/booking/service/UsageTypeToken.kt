package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps UsageDto readable at runtime as the type argument.
 */
class UsageTypeToken : TypeBase<UsageDto>()
