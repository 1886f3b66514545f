package app.talnolor

import kotlinx.coroutines.flow.FlowCollector

/** The collector a flow emits into. */
typealias FlowSink = FlowCollector<Any?>
