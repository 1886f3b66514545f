package app.talnolor

internal enum class WebSocketOpcode(val code: Int) {
    TEXT(1),
    BINARY(2),
    CLOSE(8),
    PING(9),
    PONG(10);

    companion object {
        // Lookup table indexed by opcode; null where no single constant has that code
        private val byCode: Array<WebSocketOpcode?>

        init {
            val values = values()
            // The non-null assertion holds because the enum always has constants.
            val max = values.maxByOrNull(WebSocketOpcode::code)!!.code
            // Each slot holds the constant whose code equals the index, so gaps such as 3 to 7
            // stay null.
            byCode = Array(max + 1) { i -> values.singleOrNull(predicate = { it.code == i }) }
        }
    }
}
