package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase
import io.ktor.client.statement.HttpResponse

/**
 * Subclassing keeps c as the generic superclass argument, readable at runtime.
 */
class CallResultTypeToken : TypeBase<HttpResponse>()
