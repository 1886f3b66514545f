package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase

/**
 * Token for calls whose body is read as Unit rather than a payload.
 */
class UnitTypeToken : TypeBase<Unit>()
