/*
 * Subclassing TypeToken keeps OfferResponseDto available at runtime as a generic type.
 */
package de.talnolor.booking.service

import com.google.gson.reflect.TypeToken

class OfferResponseTypeToken : TypeToken<OfferResponseDto>()
