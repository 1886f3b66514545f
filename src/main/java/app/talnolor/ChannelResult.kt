/*
 * Wraps either a plain value or a Failed marker in one untyped holder; Closed is the failure that
 * carries an optional cause.
 */
package app.talnolor

// Result of a channel operation: either a value or a failure
@JvmInline
value class ChannelResult<T>(val holder: Any?) {
    companion object {
        val failed = Failed()

        /**
         * Returns quietly for any non-Failed value. A Closed with a cause rethrows that cause, and
         * any other failure throws IllegalStateException.
         */
        fun getOrThrow(value: Any?) {
            if (value !is Failed) return
            if (value is Closed) throw value.cause ?: IllegalStateException("Trying to call 'getOrThrow' on a failed channel result: $value")
            throw IllegalStateException("Trying to call 'getOrThrow' on a failed channel result: $value")
        }
    }

    open class Failed {
        override fun toString(): String = "Failed"
    }

    class Closed(@JvmField val cause: Throwable?) : Failed() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause

        /**
         * A null cause hashes to 0.
         */
        override fun hashCode(): Int = cause.hashCode()

        override fun toString(): String = "Closed($cause)"
    }

    override fun toString(): String = when (holder) {
        is Closed -> holder.toString()
        else -> "Value($holder)"
    }
}
