package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps UsageOperationDto readable at runtime as the type argument.
 */
class UsageOperationTypeToken : TypeBase<UsageOperationDto>()
