package app.base.framework.lifecycle.util

import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent

/** [block] of both values, or null while either is null. */
fun <A, B, R> letBoth(a: A?, b: B?, block: (A, B) -> R): R? = if (a != null && b != null) block(a, b) else null

/** Sets [value] as a new event of [liveData]. */
fun <T> sendEvent(liveData: MutableLiveData<Event<T>>, value: T) = liveData.setEvent(value)
