/*
 * Turns the array of per-source values into a list and emits the repository's combined connection
 * parameters to the collector.
 */
package app.talnolor

class CombinedFlowTransform( val combiner: MultiSourceConnectionRepository )
{
    suspend fun transform( collector: ValueCollector<ConnectionRequestParams?>, values: Array<ConnectionRequestParams?> )
    {
        val combinedDepartures = values.toList()
        collector.emit( combiner.getConnectionRequestParams( combinedDepartures ) )
    }
}
