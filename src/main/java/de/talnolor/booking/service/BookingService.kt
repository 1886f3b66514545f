package de.talnolor.booking.service

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Client of the mobility booking backend: offers, orders, usages (running and past rentals) and the
 * operations that can be run on a usage. Every call answers a [ServiceResult]; a refusal of the
 * backend is a failure holding an [ErrorException] with the backend's [ErrorDto].
 */
class BookingService(
    private val baseUrl: String,
    val client: HttpClient = HttpClient(Android)
) {

    /** Thrown into a failure when the backend answers with an error status. */
    class ErrorException(val error: ErrorDto?, val status: Int) : Exception("Booking backend answered $status")

    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /** Bearer token of the signed in customer, null while signed out. */
    var accessToken: String? = null

    init {
        // Bodies asked for by type (response.call.body(TypeInfo)) are read as JSON of that type.
        client.responsePipeline.intercept(HttpResponsePipeline.Transform) { (info, body) ->
            val type = info.kotlinType
            if (body !is ByteReadChannel || type == null || info.type == ByteReadChannel::class || info.type == String::class) {
                return@intercept
            }
            val text = body.readRemaining().readText()
            val value = json.decodeFromString(json.serializersModule.serializer(type), text) ?: return@intercept
            proceedWith(HttpResponseContainer(info, value))
        }
    }

    /** Headers sent with every request: JSON in both directions and the customer's token. */
    fun defaultHeaders(builder: HttpRequestBuilder) {
        builder.header(HttpHeaders.Accept, ContentType.Application.Json.toString())
        accessToken?.let { builder.header(HttpHeaders.Authorization, "Bearer $it") }
    }

    private fun endpoint(path: String) = baseUrl.trimEnd('/') + "/" + path.trimStart('/')

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> call(method: HttpMethod, path: String, body: Any?, type: KType): ServiceResult<T> = try {
        val response = client.request {
            url(endpoint(path))
            this.method = method
            defaultHeaders(this)
            if (body != null) {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(json.encodeToString(json.serializersModule.serializer(body.javaClass), body))
            }
        }
        val text = response.bodyAsText()
        if (!response.status.isSuccess()) {
            val error = runCatching { json.decodeFromString(ErrorDto.serializer(), text) }.getOrNull()
            ServiceResult.Failure(ErrorException(error, response.status.value))
        } else if (type.classifier == Unit::class) {
            ServiceResult.Success(Unit as T)
        } else {
            ServiceResult.Success(json.decodeFromString(json.serializersModule.serializer(type) as KSerializer<T>, text))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ServiceResult.Failure(e)
    }

    suspend fun getOffers(request: Any): ServiceResult<OfferResponseDto> =
        call(HttpMethod.Post, "offers", request, typeOf<OfferResponseDto>())

    suspend fun placeOrder(request: Any): ServiceResult<OrderNumberDto> =
        call(HttpMethod.Post, "orders", request, typeOf<OrderNumberDto>())

    suspend fun confirmOrder(orderNumber: String): ServiceResult<Unit> =
        call(HttpMethod.Post, "orders/$orderNumber/confirm", null, typeOf<Unit>())

    suspend fun getOrderStatus(orderNumber: String): ServiceResult<OrderStatusResponseDto> =
        call(HttpMethod.Get, "orders/$orderNumber/status", null, typeOf<OrderStatusResponseDto>())

    suspend fun getOrder(orderId: String): ServiceResult<OrderResponseDto> =
        call(HttpMethod.Get, "orders/$orderId", null, typeOf<OrderResponseDto>())

    /** A page of the customer's orders. */
    suspend fun getOrders(request: PageRequestDto): ServiceResult<OrdersListResponseDto> =
        call(HttpMethod.Post, "orders/list", request, typeOf<OrdersListResponseDto>())

    suspend fun getUsage(usageId: String): ServiceResult<UsageDto> =
        call(HttpMethod.Get, "usages/$usageId", null, typeOf<UsageDto>())

    /** All usages of the customer, read through the type token as the other list calls do. */
    suspend fun getUsages(): ServiceResult<UsageListDto> = try {
        UsageListRequestCoroutine(this, endpoint("usages"), HttpMethod.Get, null)()
    } catch (e: Exception) {
        ServiceResult.Failure(e)
    }

    suspend fun getOperations(usageId: String): ServiceResult<OperationsDto> =
        call(HttpMethod.Get, "usages/$usageId/operations", null, typeOf<OperationsDto>())

    /** Runs an operation (END_USAGE, PAUSE_USAGE ...) on a usage. */
    suspend fun executeOperation(usageId: String, operation: Any): ServiceResult<OperationIdResponseDto> =
        call(HttpMethod.Post, "usages/$usageId/operations", operation, typeOf<OperationIdResponseDto>())

    /** The state of an operation run on a usage (NEW until the provider has accepted or refused it). */
    suspend fun getOperation(usageId: String, operationId: String): ServiceResult<UsageOperationDto> =
        call(HttpMethod.Get, "usages/$usageId/operations/$operationId", null, typeOf<UsageOperationDto>())

    suspend fun acceptTermsAndConditions(termsAccepted: Boolean, dataTransferAccepted: Boolean): ServiceResult<Unit> =
        call(HttpMethod.Post, "customer/terms", TermsAcceptance(termsAccepted, dataTransferAccepted), typeOf<Unit>())

    suspend fun flashVehicle(providerId: String?, vehicleId: String?): ServiceResult<Unit> =
        call(HttpMethod.Post, "providers/$providerId/vehicles/$vehicleId/flash", null, typeOf<Unit>())

    suspend fun createBookeeContext(request: Any): ServiceResult<BookeeContextResponseDto> =
        call(HttpMethod.Post, "bookee/context", request, typeOf<BookeeContextResponseDto>())

    @kotlinx.serialization.Serializable
    private data class TermsAcceptance(val termsAccepted: Boolean, val dataTransferAccepted: Boolean)
}
