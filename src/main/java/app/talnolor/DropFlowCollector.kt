package app.talnolor

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class DropFlowCollector<T>(
    val count: Ref.IntRef,
    val skip: Int,
    val downstream: FlowCollector<T>
) : FlowCollector<T> {

    // the first [skip] values are swallowed, all later ones are passed on
    override suspend fun emit(value: T) {
        // The count sits in a shared IntRef so it persists across emits; a skip of zero or less
        // passes every value.
        val seen = count.element
        if (seen < skip) {
            count.element = seen + 1
            return
        }
        downstream.emit(value)
    }

}
