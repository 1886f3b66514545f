/*
 * Adapts a sink into an error callback that closes it with the throwable.
 */
package app.talnolor

class CloseOnError(resource: ChannelRequestSink) : (Throwable?) -> Unit {
    private val resource: RequestSink = resource

    override fun invoke(it: Throwable?) {
        resource.close(it)
    }
}
