package app.talnolor

abstract class to {
    abstract fun a(typeArgumentsSerializers: List<k01<*>>): k01<*>?

    class a : to() {
        override fun equals(other: Any?) = other is a

        // Hashing throws, so instances must not be used as keys in hash-based collections.
        override fun hashCode(): Int = throw NullPointerException()

        override fun a(typeArgumentsSerializers: List<k01<*>>) = null
    }

    class b : to() {
        override fun a(typeArgumentsSerializers: List<k01<*>>) =
            throw NullPointerException()
    }
}
