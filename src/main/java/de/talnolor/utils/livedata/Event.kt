package de.talnolor.utils.livedata

import androidx.annotation.MainThread
import java.util.HashSet

/**A simple event mechanism for live data that is based on scopes.
 */
class Event<T>(val value: T) {

    /**
     * Not synchronized, which is why consume is restricted to the main thread.
     */
    private val scopes = HashSet<String>()

    /**
     * Tries to consume this event.
     *@param scope the scope title that identifies the event consumer.
     *@return the event value if the event was not yet consumed and thus available for this scope.*/
    @MainThread
    fun consume(scope: String = "") = if (isConsumed(scope)) null else {
        scopes.add(scope); value
    }

    /**
     * Checks if this event would be consumable for the specified scope.
     *@param scope the scope title that identifies the event consumer.
     *@return true if the event was already consumed for the given scope.*/
    fun isConsumed(scope: String = "") = scopes.contains(scope)

    /**
     * Just returns the event value, without marking this event as consumed in contrast to [consume].
     */
    fun peek(): T {
        return value
    }
}
