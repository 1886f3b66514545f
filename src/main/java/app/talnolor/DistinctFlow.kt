package app.talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes a value on only if its key is not equivalent to the key of the previously passed value.
 */
class DistinctFlow<T>(val source: Flow<T>) : Flow<T> {
    val keySelector: (T) -> Any? = { i -> i }
    val comparer: (a: Any?, b: Any?) -> Boolean = { a, b -> a == b }

    override suspend fun collect(collector: FlowCollector<T>) {
        // The sentinel, not null, marks that nothing has passed yet, so the first value is always
        // emitted, even when its key is null.
        var last: Any? = SearchItemFactory.UNSET
        source.collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                val key = keySelector(value)
                val previous = last
                if (previous !== SearchItemFactory.UNSET && comparer.invoke(previous, key)) {
                    return
                }
                last = key;
                collector.emit(value);
            }
        })
    }
}
