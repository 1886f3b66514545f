/*
 * Subclassing TypeToken keeps HttpResponse available at runtime as a generic type.
 */
package de.talnolor.booking.service

import com.google.gson.reflect.TypeToken
import io.ktor.client.statement.HttpResponse

class CallResultTypeToken : TypeToken<HttpResponse>()
