/*
 * Abstract provider that maps a list of k01 values to a single k01 or null. Nested a always
 * returns null, and b throws on every call.
 */
package app.talnolor

abstract class ContextualProvider {
    abstract fun a(typeArgumentsSerializers: List<k01<*>>): k01<*>?

    class a : ContextualProvider() {
        override fun equals(other: Any?) = other is a

        override fun hashCode(): Int = throw NullPointerException()

        override fun a(typeArgumentsSerializers: List<k01<*>>) = null
    }

    class b : ContextualProvider() {
        override fun a(typeArgumentsSerializers: List<k01<*>>) =
            throw NullPointerException()
    }
}
