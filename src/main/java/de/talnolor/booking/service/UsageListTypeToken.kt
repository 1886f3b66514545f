package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps UsageListDto readable at runtime; read back in UsageListRequestCoroutine.
 */
class UsageListTypeToken : h_2<UsageListDto>()
