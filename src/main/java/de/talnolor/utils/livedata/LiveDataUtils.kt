package de.talnolor.utils.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

infix fun LiveData<out Boolean>.and(other: LiveData<out Boolean>): LiveData<Boolean> {
    // Null counts as false, so an unset source yields false rather than no value.
    return multiMapLiveData(this, other) { a, b -> a == true && b == true }
}

infix fun LiveData<out Boolean>.or(other: LiveData<out Boolean>): LiveData<Boolean> {
    return multiMapLiveData(this, other) { a, b -> a == true || b == true }
}

fun <T1, T2, R> multiMapLiveData(source1: LiveData<out T1>, source2: LiveData<out T2>,
                                 map: (T1?, T2?) -> R?): LiveData<R> {
    val result = MediatorLiveData<R>()
    // Each source reads the other's current value; before a source has emitted, map receives null
    // for it.
    result.addSource(source1) { value ->
        result.value = map(value, source2.value)
    }
    result.addSource(source2) { value ->
        result.value = map(source1.value, value)
    }
    return result
}

fun <T1, T2, T3, R> multiMapLiveData(source1: LiveData<out T1>, source2: LiveData<out T2>,
                                     source3: LiveData<out T3>, map: (T1?, T2?, T3?) -> R?): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(source1) { value ->
        result.value = map(value, source2.value, source3.value)
    }
    result.addSource(source2) { value ->
        result.value = map(source1.value, value, source3.value)
    }
    result.addSource(source3) { value ->
        result.value = map(source1.value, source2.value, value)
    }
    return result
}

fun <T> LiveData<T>.observeNonNull(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    this.observe(lifecycleOwner) {
        // Null values are dropped silently, so clearing the data never reaches the observer.
        if(it != null) {
            observer.onChanged(it)
        }
    }
}

@JvmName("multiMapWith")
fun <T1, T2, R> LiveData<out T1>.multiMapLiveData(source2: LiveData<out T2>, map: (T1?, T2?) -> R?): LiveData<R> =
    multiMapLiveData(this, source2, map)

@JvmName("multiMapWith")
fun <T1, T2, T3, R> LiveData<out T1>.multiMapLiveData(source2: LiveData<out T2>, source3: LiveData<out T3>,
                                                      map: (T1?, T2?, T3?) -> R?): LiveData<R> =
    multiMapLiveData(this, source2, source3, map)
