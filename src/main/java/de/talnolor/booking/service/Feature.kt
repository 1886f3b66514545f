package de.talnolor.booking.service

import kotlinx.serialization.Serializable

/**
 * Extra features of a taxi: a large taxi, an eco-friendly one.
 */
@Serializable
enum class Feature {
    LARGE,
    ECO
}
