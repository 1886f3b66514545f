package app.talnolor

/**
 * An entry whose text holds its value after a '#' (read by ValueAfterHash).
 */
class ValueEntry(val text: String)
