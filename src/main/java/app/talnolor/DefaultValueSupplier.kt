/*
 * Singleton supplier whose every call returns the same DefaultValue object.
 */
package app.talnolor

object DefaultValueSupplier : () -> Any {
    override fun invoke(): Any = DefaultValue
}
