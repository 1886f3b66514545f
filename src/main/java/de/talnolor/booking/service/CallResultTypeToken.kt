package de.talnolor.booking.service

import h.a.a.i.h_2
import h.a.a.l.c

/**
 * Subclassing keeps c as the generic superclass argument, readable at runtime.
 */
class CallResultTypeToken : h_2<c>()
