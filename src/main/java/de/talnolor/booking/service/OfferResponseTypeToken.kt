package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Subclassing keeps OfferResponseDto readable at runtime as the type argument.
 */
class OfferResponseTypeToken : h_2<OfferResponseDto>()
