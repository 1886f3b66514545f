/*
 * Runs block in a ChannelCoroutineScope over the receiver and channel, first handing the Job to
 * the channel when attachJob is set; a failure is rethrown under a non-Unconfined dispatcher,
 * otherwise it closes the channel.
 */
package app.talnolor

suspend fun CoroutineContextOwner.channelLaunchCoroutine(attachJob: Boolean, channel: RequestSink, block: suspend (ChannelCoroutineScope) -> Unit, dispatcher: CoroutineDispatcher?) {
    if (attachJob) {
        val job = coroutineContext.get(Job.Key) as Job
        channel.setRequest(job)
    }
    val scope = ChannelCoroutineScope(this, channel)
    try {
        block(scope)
    } catch (th: kotlin.Throwable) {
        if (dispatcher != null && dispatcher != Dispatchers.Unconfined) {
            throw th
        } else {
            channel.close(th)
        }
    }
}
