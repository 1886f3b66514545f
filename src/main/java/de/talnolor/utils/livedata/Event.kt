package de.talnolor.utils.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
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


/**
 * Always consumes with the empty scope, so it competes with observeEvent callers using the default
 * scope.
 */
fun <T> LiveData<Event<T>>.observeContent(lifecycleOwner: LifecycleOwner, observer: Observer<T>): Observer<Event<T>> {
    return Observer<Event<T>> { event ->
        event?.consume("")?.let(observer::onChanged)
    }.also { observe(lifecycleOwner, it) }
}

@MainThread
fun <T> LiveData<Event<T>>.observeEvent(lifecycleOwner: LifecycleOwner, scope: String = "", observer: Observer<T>): Observer<Event<T>> {
    return Observer<Event<T>> {
        it?.consume(scope)?.let(observer::onChanged)
    }.also { this.observe(lifecycleOwner, it) }
}

@MainThread
fun <T> LiveData<Event<T>>.observeNextEvent(lifecycleOwner: LifecycleOwner, scope: String = "", observer: Observer<T>) {
    // Consume current event value if existing
    value?.consume(scope)

    // Declared before assignment so the lambda can refer to its own observer when removing itself.
    var newObserver: Observer<Event<T>>? = null
    newObserver = Observer<Event<T>> {
        // Consumed values of null are treated as already handled, so the observer stays registered
        // until a non-null value arrives for this scope.
        it?.consume(scope)?.let { t ->
            removeObserver(newObserver!!)
            observer.onChanged(t)
        }
    }

    observe(lifecycleOwner, newObserver)
}

@MainThread
fun <T> LiveData<Event<T>>.observeEventUntil(lifecycleOwner: LifecycleOwner, scope: String = "", condition: (T?) -> Boolean, observer: Observer<T>) {
    var newObserver: Observer<Event<T>>? = null
    newObserver = Observer<Event<T>> { event ->
        event?.consume(scope)?.let { t ->
            observer.onChanged(t)
            // The condition is checked after delivery, so the value that ends observation is still
            // passed on.
            if (condition(t)) {
                this.removeObserver(newObserver!!)
            }
        }
    }

    this.observe(lifecycleOwner, newObserver)
}

@MainThread
fun <T> LiveData<Event<T>>.observeEvent(lifecycleOwner: LifecycleOwner, observer: Observer<T>): Observer<Event<T>> {
    return observeEvent(lifecycleOwner, "", observer)
}

fun <T> MutableLiveData<Event<T>>.postEvent(value: T) {
    // Posting from a background thread; several posts before the main thread runs may collapse
    // into the last event.
    postValue(Event(value))
}

fun <T> MutableLiveData<in Event<T>>.setEvent(value: T) {
    this.value = Event(value)
}

fun MutableLiveData<Event<Unit>>.postEvent() {
    postValue(Event(Unit))
}

fun MutableLiveData<Event<Unit>>.setEvent() {
    value = Event(Unit)
}

@MainThread
fun <T> LiveData<Event<T>>.observeNextEvent(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observeNextEvent(lifecycleOwner, "", observer)
}

@MainThread
fun <T> LiveData<Event<T>>.observeEventUntil(lifecycleOwner: LifecycleOwner, condition: (T?) -> Boolean, observer: Observer<T>) {
    observeEventUntil(lifecycleOwner, "", condition, observer)
}
