/*
 * FlowCollector that passes each emitted value on to a SendChannel.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Forwards every emitted value to the channel.
 */
public final class SendingCollector<T> implements FlowCollector<T>
{
    public final SendChannel<T> channel;

    public SendingCollector(SendChannel<? super T> channel)
    {
        this.channel = (SendChannel<T>) channel;
    }

    @Override
    public Object emit(T value, Continuation<? super Unit> $completion)
    {
        Object obj = channel.send(value, $completion);
        // The suspension marker is returned as is so the caller suspends until send finishes;
        // otherwise emit completes with Unit.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE ;
    }
}
