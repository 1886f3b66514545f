/*
 * A Flow that, when collected, passes its flows to combineInternal and emits the transform of each
 * value array it gets back, with entries 0 to 3 cast to T1 to T4.
 */
package app.talnolor

class CombinedFlow<T1, T2, T3, T4, R>(
    private val flows: Array<Flow<*>>,
    private val transform: suspend (T1, T2, T3, T4) -> R
) : Flow<R> {

    override suspend fun collect(collector: FlowCollector<R>) {
        val flows = flows
        collector.combineInternal(flows, { null }) {
            emit(
                transform.invoke(
                    it[0] as T1,
                    it[1] as T2,
                    it[2] as T3,
                    it[3] as T4
                )
            )
        }
    }
}
