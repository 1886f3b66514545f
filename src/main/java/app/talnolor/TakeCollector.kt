/*
 * Wraps upstream so each collect gets a fresh counter, handed to LimitingCollector together with
 * limit and the downstream collector.
 */
package app.talnolor

import kotlin.jvm.internal.Ref

class TakeCollector<T>(
    val upstream: Flow<T>,
    val limit: Int,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val count = Ref.IntRef()
        upstream.collect(LimitingCollector(count, limit, collector))
    }
}
