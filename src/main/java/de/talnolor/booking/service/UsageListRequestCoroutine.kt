package de.talnolor.booking.service

import app.common.booking.result.BookingResult
import f.a.f.k.b.p
import h.a.a.i.i
import h.a.a.k.d
import h.a.a.l.f_2
import h.a.c.v_2
import java.lang.reflect.ParameterizedType
import kotlin.reflect.typeOf

/**
 * Sends one request and reads the body as UsageListDto; only ever returns Success.
 */
class UsageListRequestCoroutine(
    private val service: BookingService,
    private val path: String,
    private val method: v_2,
    private val body: Any?
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(): BookingResult.Success<UsageListDto> {
        val httpClient = service.client

        val requestBuilder = d()
        p.h5(requestBuilder, path)
        requestBuilder.d(method)
        service.defaultHeaders(requestBuilder)
        // A null body means the request is sent without a body.
        if (body != null) {
            requestBuilder.c(body)
        }

        val response = f_2(requestBuilder, httpClient).d()

        // The response is always released, also when reading the body fails
        try {
            // Only an anonymous or named subclass keeps its type argument; a plain instance would
            // not.
            val superType = UsageListTypeToken().javaClass.genericSuperclass!!
            // The token has exactly one type argument, so the first is UsageListDto.
            val type = (superType as ParameterizedType).actualTypeArguments.firstOrNull()!!
            val value = response.c().e(
                i(UsageListDto::class, type, typeOf<UsageListDto>())
            ) as UsageListDto

            return BookingResult.Success(value)
        } finally {
            p.p0(response)
        }
    }

}
