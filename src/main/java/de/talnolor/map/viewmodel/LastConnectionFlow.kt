package de.talnolor.map.viewmodel

import app.talnolor.ConnectionEntry
import app.talnolor.SourceFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow implementation that emits the last connection entry from a SourceFlow of a set of ConnectionEntry objects.
 *
 * @property source The SourceFlow instance from which the last connection entry is derived.
 */
class LastConnectionFlow(private val source: SourceFlow<Set<ConnectionEntry>>) : Flow<ConnectionEntry?> {
    /**
     * The collect function collects the last connection entry from the SourceFlow.
     *
     * @param collector The FlowCollector to which the last connection entry is emitted.
     */
    override suspend fun collect(collector: FlowCollector<ConnectionEntry?>) {
        // Every set the source emits is turned into one emission of its last Connection entry, or
        // null.
        source.collect(LastConnectionCollector(collector))
    }
}
