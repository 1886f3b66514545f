/*
 * Stores the emitted element in ref, then throws FlowAbortException to stop collecting.
 */
package app.talnolor

import kotlin.jvm.internal.Ref

class ObjectRefCollector(@JvmField val ref: Ref.ObjectRef<Any?>) : ValueCollector<Any?> {
    override suspend fun emit(element: Any?) {
        ref.element = element
        throw FlowAbortException(this)
    }
}
