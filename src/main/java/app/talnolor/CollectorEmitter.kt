/*
 * Stores each emitted element in the shared ref, then throws AbortFlowException to stop
 * collection.
 */
package app.talnolor

import kotlin.jvm.internal.Ref

class CollectorEmitter(@JvmField val ref: Ref.ObjectRef<Any?>) : CoroutineScope2<Any?> {
    override suspend fun emit(element: Any?) {
        ref.element = element
        throw AbortFlowException(this)
    }
}
