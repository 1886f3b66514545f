@file:JvmName("LiveDataUpdates")

package app.talnolor

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/**
 * Sets the value at once on the main thread, else posts it to the main thread.
 */
fun <T> updateValue(liveData: MutableLiveData<T>, value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        liveData.value = value
    } else {
        liveData.postValue(value)
    }
}

/** Same as [updateValue], called on the live data. */
@JvmName("updateValueOf")
fun <T> MutableLiveData<T>.updateValue(value: T) = updateValue(this, value)

/** Publishes the value as a new one-time event. */
fun <T> updateEvent(liveData: MutableLiveData<Event<T>>, value: T) = updateValue(liveData, Event(value))

/** Publishes a new one-time event without a value. */
fun triggerEvent(liveData: MutableLiveData<Event<Unit>>) = updateEvent(liveData, Unit)

/** Same as [updateValue]: at once on the main thread, else posted. */
fun <T> MutableLiveData<T>.assignValue(value: T) = updateValue(this, value)
