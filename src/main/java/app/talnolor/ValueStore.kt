package app.talnolor

/**
 * Values that a web ticketing page keeps through its JS bridge (getValue/putValue) while the bridge
 * lives.
 */
class ValueStore {
    val values = HashMap<String, String>()
}
