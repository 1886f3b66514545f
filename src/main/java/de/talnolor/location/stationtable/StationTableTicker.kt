package de.talnolor.location.stationtable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private val tickData = MutableLiveData<Long>()

/** The current time, set at the start of every minute while a station board is started. */
val minuteTick: LiveData<Long> = tickData

/**
 * Ticks [minuteTick] at each full minute while [lifecycle] is at least started, so that times
 * shown as countdown follow the clock.
 */
fun startTicking(lifecycle: Lifecycle) {
    lifecycle.coroutineScope.launchWhenStarted {
        while (isActive) {
            val now = System.currentTimeMillis()
            tickData.value = now
            delay(60_000L - now % 60_000L)
        }
    }
}
