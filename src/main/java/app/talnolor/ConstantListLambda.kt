/*
 * Ignores its list argument and returns value, which stays null.
 */
package app.talnolor

class ConstantListLambda : Function1<List<*>, Any?> {
    val value: GenericValue<Any>? = null

    override fun invoke(p1: List<*>): Any? {
        return value
    }
}
