/*
 * Converts a numeric argument to Int, selects that index on the host, returns Unit.
 */
package app.talnolor

class IndexSelector(val host: IndexOwner) : UnaryFunction {
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        host.select(index)
        return Unit
    }
}
