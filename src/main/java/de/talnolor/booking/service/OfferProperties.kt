package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Base of the provider specific properties of an offer; the concrete type is chosen by the
 * serializer handed to OrderItemOfferDto.
 */
@Serializable
abstract class OfferProperties
