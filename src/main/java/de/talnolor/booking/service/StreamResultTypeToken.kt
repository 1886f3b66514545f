package de.talnolor.booking.service

import h.a.a.i.h_2
import h.a.a.l.c

/**
 * Same type argument as CallResultTypeToken, kept as a separate token class.
 */
class StreamResultTypeToken : h_2<c>()
