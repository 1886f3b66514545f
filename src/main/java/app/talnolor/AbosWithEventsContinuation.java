/*
 * Kotlin suspend lambda that takes four lists and returns them joined into one list. Each invoke
 * call builds a fresh instance, stores the lists in its fields and runs invokeSuspend at once,
 * which concatenates them without suspending.
 */
package app.talnolor;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function5;

@DebugMetadata(c = "de.talnolor.data.push.PushDao$getAbosWithNonEmptyEvents$1", f = "PushDao.kt", l = {}, m = "invokeSuspend")
public final class AbosWithEventsContinuation extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    public List events;
    public List stops;
    public List tags;
    public List abos;

    public AbosWithEventsContinuation(Continuation<? super AbosWithEventsContinuation> abosWithEventsContinuation) {
        // Arity 5 covers the four list arguments plus the caller's continuation.
        super(5, (Continuation) abosWithEventsContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        List abos = (List) obj;
        List events = (List) obj2;
        List stops = (List) obj3;
        List tags = (List) obj4;
        Continuation completion = (Continuation) obj5;
        AbosWithEventsContinuation continuation = new AbosWithEventsContinuation(completion);
        continuation.abos = abos;
        continuation.events = events;
        continuation.stops = stops;
        continuation.tags = tags;
        return continuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried in the result; the Unit that invoke passes goes through
        // unchanged.
        ResultKt.throwOnFailure(obj);
        List abos = this.abos;
        List events = this.events;
        List stops = this.stops;
        // The nested plus calls give the order tags, stops, events, abos, which is the reverse of
        // the argument order; abos [a], events [e], stops [s] and tags [t] give [t, s, e, a].
        return CollectionsKt.plus(
                tags, CollectionsKt.plus(stops, CollectionsKt.plus(events, abos)));
    }
}
