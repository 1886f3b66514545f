package app.talnolor

/**
 * Turns the app's z-indices of map objects into the map's: [base] plus the z-index, and a little more for each
 * object placed at the same level before, so that later objects of one level lie above earlier ones.
 * [values] holds the z-indices handed out for the objects on the map.
 */
class ZIndexTranslator(private val base: Float) {
    val values: MutableList<Float> = ArrayList()

    fun translate(zIndex: Int): Float {
        var value = base + zIndex
        while (values.contains(value)) {
            value += 0.001f
        }
        values.add(value)
        return value
    }
}
