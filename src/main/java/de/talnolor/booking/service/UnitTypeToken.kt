package de.talnolor.booking.service

import h.a.a.i.h_2

/**
 * Token for calls whose body is read as Unit rather than a payload.
 */
class UnitTypeToken : h_2<Unit>()
