package de.talnolor.map.viewmodel

import app.talnolor.Connection
import app.talnolor.ConnectionEntry

import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector that forwards the last entry of each received set whose connection is a Connection.
 *
 * @property collector The FlowCollector to which the last connection entry is emitted.
 */
class LastConnectionCollector(private val collector: FlowCollector<ConnectionEntry?>) : FlowCollector<Set<ConnectionEntry>> {
    /**
     * The emit function emits the last connection entry to the collector.
     *
     * @param value The set of ConnectionEntry objects from which the last connection entry is derived.
     */
    override suspend fun emit(value: Set<ConnectionEntry>) {
        // lastOrNull relies on the set's iteration order; a set with no Connection entry emits
        // null rather than skipping.
        collector.emit(value.lastOrNull { it.detail.connection is Connection })
    }
}
