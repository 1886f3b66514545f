package de.talnolor.booking.service

/**
 * Outcome of one call to the booking backend: the decoded value, or the exception that ended it.
 */
sealed class ServiceResult<out T> {

    class Success<out T>(val value: T) : ServiceResult<T>()

    class Failure(val exception: Throwable) : ServiceResult<Nothing>()

    /** The value, or what [onFailure] makes of the exception of a failure. */
    inline fun getOrElse(onFailure: (Throwable) -> @UnsafeVariance T): T = when (this) {
        is Success -> value
        is Failure -> onFailure(exception)
    }

    /** The value; a failure throws its exception. */
    fun getOrThrow(): T = when (this) {
        is Success -> value
        is Failure -> throw exception
    }
}
