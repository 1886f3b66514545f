/*
 * Sends one HTTP request through the service's client and decodes the response body into a
 * UsageListDto, wrapped as a success. Each instance fixes the path, method and optional body, and
 * invoking it applies the service's default headers before executing. Because the return type is
 * always Success, a failing request or decode surfaces as a thrown exception, not as a Failure
 * result.
 */
package de.talnolor.booking.service

import de.talnolor.booking.service.ServiceResult as BookingResult
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.discardRemaining
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.TypeInfo
import java.lang.reflect.ParameterizedType
import kotlin.reflect.typeOf

class UsageListRequestCoroutine(
    private val service: BookingService,
    private val path: String,
    private val method: HttpMethod,
    private val body: Any?
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(): BookingResult.Success<UsageListDto> {
        val httpClient = service.client

        val requestBuilder = HttpRequestBuilder()
        requestBuilder.url(path)
        requestBuilder.method = method
        service.defaultHeaders(requestBuilder)
        // A null body sends no payload at all, because setBody is skipped.
        if (body != null) {
            requestBuilder.setBody(body)
        }

        val response = HttpStatement(requestBuilder, httpClient).execute()

        // The response is always released, also when reading the body fails
        try {
            // The token's generic superclass is TypeToken<UsageListDto>, so its first type
            // argument is the Java type UsageListDto passed into TypeInfo for decoding.
            val superType = UsageListTypeToken().javaClass.genericSuperclass!!
            val type = (superType as ParameterizedType).actualTypeArguments.firstOrNull()!!
            val value = response.call.body(
                TypeInfo(UsageListDto::class, type, typeOf<UsageListDto>())
            ) as UsageListDto

            return BookingResult.Success(value)
        } finally {
            response.discardRemaining()
        }
    }

}
