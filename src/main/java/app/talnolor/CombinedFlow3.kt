/*
 * Cold flow that merges the latest results of several sources into one combined result and emits
 * it each time any source emits, once every source has emitted at least once.
 */
package app.talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

class CombinedFlow3(
    private val flows: Array<Flow<MultiSourceConnectionRepository.RequestResult?>>,
    private val repository: MultiSourceConnectionRepository
) : Flow<CombinedResult> {
    override suspend fun collect(collector: FlowCollector<CombinedResult>) {
        // Each collection subscribes to all sources anew; with an empty array nothing is emitted.
        combine(*flows) { results ->
            // the latest results of all sources are merged on the repository's dispatcher
            withContext(repository.defaultDispatcher) { repository.mergeResults(results) }
        }.collect(collector)
    }
}
