package app.talnolor

/** A pair of location groups, from [origin] to [target], queued by its [priority] (the lower first: [PriorityComparator]). */
class EndpointPair(@JvmField val origin: LocationGroup, @JvmField val target: LocationGroup, @JvmField val priority: Int)
