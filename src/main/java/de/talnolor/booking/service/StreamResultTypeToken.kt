package de.talnolor.booking.service

import io.ktor.util.reflect.TypeBase
import io.ktor.client.statement.HttpResponse

/**
 * Same type argument as CallResultTypeToken, kept as a separate token class.
 */
class StreamResultTypeToken : TypeBase<HttpResponse>()
