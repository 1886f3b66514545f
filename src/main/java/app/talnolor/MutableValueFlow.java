/*
 * Mutable value flow that adds a suspending emit, a non-suspending tryEmit, reset and access to
 * its state flow.
 */
package app.talnolor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface MutableValueFlow<T> extends SharedValueFlow<T>, CoroutineScope2<T> {
    StateValueFlow getSharedFlow();

    void reset();

    boolean tryEmit(T value);

    @Override
    Object emit(T value, Continuation<? super Unit> continuation);
}
