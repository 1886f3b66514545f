/*
 * Submits a tier operation and then polls its status until it is accepted or fails.
 * executeOperation passes the returned operationId to checkOperation, which can also be called on
 * its own with a known reference.
 */
package app.talnolor

import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.TierOperationDto
import kotlinx.coroutines.delay

object BookingOperations {
    suspend fun executeOperation(
        operation: BookingService,
        token: String,
        request: TierOperationDto
    ) {
        val operationResponse =
            operation
                .executeOperation(token, request)
                .getOrElse { throw BookingException(it.message, it) }

        checkOperation(operation, token, operationResponse.operationId)
    }

    suspend fun checkOperation(
        operation: BookingService,
        token: String,
        operationRef: String
    ) {
        while (true) {
            val result = operation.getOperation(token, operationRef).getOrThrow()
            // NEW waits one second and polls again, with no cap on attempts. A failed lookup
            // rethrows its own error unwrapped, and any state other than these three ends with the
            // default message.
            when (result.state) {
                RequestState.FAILED -> throw BookingException(result.errorMessage)
                RequestState.NEW -> delay(1_000L)
                RequestState.ACCEPTED -> return
                else -> throw BookingException()
            }
        }
    }

    class BookingException(
        message: String? = null,
        cause: Throwable? = null
    ) : Exception(message ?: "operation failed", cause)
}
