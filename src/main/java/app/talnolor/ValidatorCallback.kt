/*
 * Turns LocationResolver callbacks into Result values sent on a producer channel. onResult sends a
 * failure whose message is the formatted input error. onDone sends the request as a success,
 * either at once or, when deliverImmediately is false, only after the group configurations load
 * once the activity is started.
 */
package app.talnolor

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Location
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class ValidatorCallback(
    private val activity: ComponentActivity,
    private val channel: ProducerScope<Result<ConnectionRequestParams>>,
    private val deliverImmediately: Boolean
) : LocationResolver.ResolveListener {

    override fun onResult(requestParams: RequestParams, inputError: SearchInputError?, location: Location?) {
        // trySendBlocking blocks the calling thread until the channel takes the value or is
        // closed.
        channel.trySendBlocking(
            Result.failure(
                Exception(
                    ErrorMessageFormatter.formatErrorForOutput(
                        activity,
                        inputError,
                        location
                    ).toString()
                )
            )
        )
    }

    override fun onDone(requestParams: RequestParams) {
        // Throws ClassCastException if the resolver hands back any other RequestParams type.
        requestParams as ConnectionRequestParams
        if (deliverImmediately) {
            channel.trySendBlocking(Result.success(requestParams))
        } else {
            // launchWhenStarted holds the block until the activity's lifecycle is at least
            // STARTED.
            activity.lifecycleScope.launchWhenStarted {
                // If the configurations fail to load, that failure is sent in place of the
                // request.
                val status = OnlineAppConfiguration.ensureConGroupConfigurations(activity).fold(
                    {
                        Result.success(requestParams)
                    },
                    {
                        Result.failure(it)
                    }
                )
                channel.trySendBlocking(status)
            }
        }
    }

}
