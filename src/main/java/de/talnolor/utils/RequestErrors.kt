package de.talnolor.utils

import app.talnolor.LoadError
import app.talnolor.ResultException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * The loading error this exception stands for: the one it carries, or the kind that matches it.
 */
fun Throwable.toRequestError(): LoadError = when (this) {
    is ResultException -> result
    is CancellationException -> LoadError(LoadError.RequestErrorType.CANCELLED, null, message)
    is UnknownHostException -> LoadError(LoadError.RequestErrorType.DEVICE_OFFLINE, null, message)
    is SocketTimeoutException -> LoadError(LoadError.RequestErrorType.NO_RESPONSE, null, message)
    is IOException -> LoadError(LoadError.RequestErrorType.NO_RESPONSE, null, message)
    else -> LoadError(LoadError.RequestErrorType.UNKNOWN, null, toString())
}

/** A failed result that carries this loading error (as its [ResultException]). */
fun <T> LoadError.toFailure(): Result<T> = Result.failure(ResultException(this))

/** A failed result for a loading error of this kind. */
fun <T> LoadError.RequestErrorType.toFailure(): Result<T> = LoadError(this, null, null).toFailure()
