package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Subclassing keeps OfferResponseDto readable at runtime as the type argument.
 */
class OfferResponseTypeToken : TypeBase<OfferResponseDto>()
