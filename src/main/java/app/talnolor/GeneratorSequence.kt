/*
 * Produces a sequence whose first item is getInitialValue() and each later item is getNextValue of
 * the previous one, ending at the first null; each iterator() restarts from the initial value.
 */
package app.talnolor

class GeneratorSequence<T : Any>(@JvmField val getInitialValue: () -> T, @JvmField val getNextValue: (T) -> T) : Sequence<T> {

    override fun iterator() = object : Iterator<T> {
        private var nextState = -2  // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue
        private var nextItem: T? = null

        private fun calcNext() {
            // State -2 selects the initial function and -1 the next function; hasNext and next
            // compute lazily, and only once per item.
            nextItem = if (nextState == -2) getInitialValue() else getNextValue(nextItem!!)
            nextState = if (nextItem == null) 0 else 1
        }

        override fun next(): T {
            if (nextState < 0) {
                calcNext()
            }
            if (nextState == 0) throw NoSuchElementException()
            val result = nextItem as T

            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState < 0) {
                calcNext()
            }
            return nextState == 1
        }
    }
}
