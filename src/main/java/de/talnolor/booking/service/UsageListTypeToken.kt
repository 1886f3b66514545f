package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps UsageListDto readable at runtime; read back in UsageListRequestCoroutine.
 */
class UsageListTypeToken : TypeBase<UsageListDto>()
