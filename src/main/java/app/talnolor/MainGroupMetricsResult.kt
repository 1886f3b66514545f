package app.talnolor

/**
 * The metrics of a connection group with its subgroups (ConnectionOverviewViewModel.getGroupMetrics): all their
 * connections and how far loading has come; as [ConnectionGroupMetrics] the shortest travel time and the fewest
 * changes among the connections (null while there is none).
 */
class MainGroupMetricsResult(
    val connections: List<Connection>,
    val loadState: GroupMetrics.LoadState
) : ConnectionGroupMetrics(connections.minOfOrNull { it.duration }, connections.minOfOrNull { it.changeCount })
