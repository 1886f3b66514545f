package de.talnolor.booking.service

/**
 * Outcome of one call to the booking backend: the decoded value, or the exception that ended it.
 */
sealed class ServiceResult<out T> {

    class Success<out T>(val value: T) : ServiceResult<T>()

    class Failure(val exception: Throwable) : ServiceResult<Nothing>()
}
