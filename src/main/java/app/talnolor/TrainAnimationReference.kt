/*
 * A function reference whose invoke casts the receiver to DelayingRequest and calls animateTrains
 * with the continuation, returning its result.
 */
package app.talnolor

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl

class TrainAnimationReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, DelayingRequest::class.java, "animateTrains", "animateTrains(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function1<Continuation<Unit>?, Any?> {
    override fun invoke(p1: Continuation<Unit>?): Any? {
        return (receiver as DelayingRequest).animateTrains(p1)
    }
}
