/*
 * Loads details for a location: it builds a request through the location handler, sends it with
 * HciClient and converts the response, keeping the request location when conversion yields null.
 * Errors become a failed Result, falling back to an UNKNOWN error.
 */
package app.talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.utils.toFailure
import de.talnolor.utils.toRequestError
import java.util.concurrent.CancellationException

suspend fun updateWithLocDetails(context: Context, requestLocation: Location, maxLoc: Int?, customNameReq: Boolean): Result<Location> {
    return try {
        val handler = LocationHandlerFactory.createLocationHandler(context)
        val request = handler.buildRequest(requestLocation, maxLoc)
        Result.success(handler.converter.convert(HciClient(context).send(request), requestLocation, customNameReq)
            ?: requestLocation)
    } catch (throwable: Throwable) {
        // Cancellation is rethrown, so it is never turned into a failure result.
        if (throwable is CancellationException) throw throwable
        throwable.toRequestError().toFailure() ?: LoadError.RequestErrorType.UNKNOWN.toFailure()
    }
}
