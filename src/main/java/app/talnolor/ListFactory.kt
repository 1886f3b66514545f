package app.talnolor

/**
 * Function object that returns a new empty ArrayList on each invocation.
 */
object ListFactory : () -> Any {
    override fun invoke(): Any {
        return ArrayList<Any>()
    }
}
