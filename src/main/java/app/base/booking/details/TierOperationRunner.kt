package app.base.booking.details

import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.ServiceResult
import de.talnolor.booking.service.TierOperationDto

/**
 * Runs an operation on a usage at the booking backend.
 */
object TierOperationRunner {

    class Failure(message: String?) : Exception(message)

    /** Throws [Failure] with the backend's message when the backend refuses the operation. */
    suspend fun execute(service: BookingService, bookingId: String, operationInfo: TierOperationDto) {
        val result = service.executeOperation(bookingId, operationInfo)
        if (result is ServiceResult.Failure) {
            val error = (result.exception as? BookingService.ErrorException)?.error
            throw Failure(error?.errors?.firstNotNullOfOrNull { it.message } ?: result.exception.message)
        }
    }
}
