/*
 * Adapts a two-argument function into a ChannelFlow. Collecting the flow invokes the stored block
 * with the collector and the continuation. create builds a new BlockFlow around the same block
 * with a new context, capacity and overflow policy.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A flow implementation that is based on a [block] of code.
 */
public class BlockFlow<T> extends ChannelFlow<T> {

    public final BinaryFunction<ObservableSet<? super T>, Continuation<? super Unit>, Object> block;

    public BlockFlow(
            BinaryFunction<? super ObservableSet<? super T>, ? super Continuation<? super Unit>, ? extends Object> block,
            CoroutineContextElement context,
            int capacity,
            BufferOverflowPolicy onBufferOverflow) {
        super(context,
                capacity,
                onBufferOverflow);
        // The unchecked double cast narrows the wildcard-typed parameter to the field's exact
        // type. It changes only the static type, and the same function object is stored.
        this.block = (BinaryFunction<ObservableSet<? super T>, Continuation<? super Unit>, Object>) (BinaryFunction) block;
    }

    @Override
    public Object collect(
            ObservableSet<? super T> flowCollector,
            Continuation<? super Unit> continuation) {
        Object obj = this.block.invoke(
                flowCollector,
                continuation);
        // A suspended block returns the COROUTINE_SUSPENDED marker, which must be passed back up
        // so the caller can resume later. Any other return value means the block has finished, so
        // Unit is returned in place of the block's own result.
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return Unit.INSTANCE;
    }

    @Override
    public ChannelFlow<T> create(
            CoroutineContextElement context,
            int capacity,
            BufferOverflowPolicy onBufferOverflow) {
        // The new flow gets the same block reference as this one.
        return new BlockFlow<>(this.block,
                context,
                capacity,
                onBufferOverflow);
    }

    @Override
    public final String toString() {
        return "block[" + this.block + "] -> " + super.toString();
    }
}
