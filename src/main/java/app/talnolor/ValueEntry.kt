package app.talnolor

/**
 * An entry whose text holds its value after a '#' (read by ValueAfterHash), with the value it is
 * ordered by (ReverseValueComparator).
 */
class ValueEntry(val text: String, @JvmField val value: Comparable<*>?)
