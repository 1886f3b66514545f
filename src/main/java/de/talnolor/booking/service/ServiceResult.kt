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

    /** Runs [action] with the value of a success; answers this result. */
    inline fun onSuccess(action: (T) -> Unit): ServiceResult<T> {
        if (this is Success) action(value)
        return this
    }

    /** Runs [action] with the exception of a failure; answers this result. */
    inline fun onFailure(action: (Throwable) -> Unit): ServiceResult<T> {
        if (this is Failure) action(exception)
        return this
    }
}
