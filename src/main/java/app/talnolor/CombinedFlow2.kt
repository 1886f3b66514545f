/*
 * Hands the source flows, an array allocator and the combining transform to combineFlows, which
 * feeds the given collector.
 */
package app.talnolor

class CombinedFlow2( val flows: Array<ValueFlow<ConnectionRequestParams?>>, val combiner: MultiSourceConnectionRepository ) : ValueFlow<ConnectionRequestParams?>
{
    override suspend fun collect( collector: ValueCollector<ConnectionRequestParams?> )
    {
        combineFlows( ArrayAllocator(flows), CombinedFlowTransform(combiner), collector, flows)
    }
}
