package de.talnolor.booking.service

/**
 * Request for the offers of one provider's vehicle; each kind of booking describes its own
 * request body.
 */
abstract class OfferRequestDto {
    abstract fun providerId(): String?
    abstract fun vehicleId(): String?
}
