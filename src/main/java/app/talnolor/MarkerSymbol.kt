package app.talnolor

/** A named marker value, compared by identity; its name is its text. */
class MarkerSymbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
