/*
 * Returns the current DefaultValueHolder.value on each invocation, read anew every call.
 */
package app.talnolor

object DefaultValueProvider : () -> Any? {

    override fun invoke(): Any? {
        return DefaultValueHolder.value
    }
}
