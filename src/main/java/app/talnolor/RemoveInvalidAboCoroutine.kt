/*
 * A suspend lambda that takes a PushStore and deletes every id of its store that is not listed in
 * keepIds. invoke builds a fresh instance via create, which stores the PushStore argument in
 * filter, and then runs the body right away. The body never suspends and returns Unit.
 */
package app.talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

@DebugMetadata(
    c = "de.talnolor.notification.net.PushSync\$removeInvalidLocalAbos\$2",
    f = "PushSync.kt",
    l = [],
    m = "invokeSuspend"
)
class RemoveInvalidAboCoroutine(
    private val keepIds: List<String>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    BinaryFunction<PushStore?, Continuation<Unit>, Any?> {

    private var filter: PushStore? = null

    override fun invoke(p1: PushStore?, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as RemoveInvalidAboCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        throwOnFailure(result)
        // Only create sets filter, so calling invokeSuspend on an instance not made there throws
        // here.
        val filter = filter!!
        val store = filter.store
        for (it in store.ids) {
            if (!keepIds.contains(it)) {
                store.delete(it)
            }
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = RemoveInvalidAboCoroutine(keepIds, completion as Continuation<Any?>)
        coroutine.filter = value as PushStore?
        return coroutine as Continuation<Unit>
    }
}
