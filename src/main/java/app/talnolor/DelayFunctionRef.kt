package app.talnolor

import kotlin.math.max
import kotlinx.coroutines.delay

// Suspends for a time derived from the receiver's current level and item count:
//   1. the base delay is 34 ms when the level is unknown or at least 12,
//      otherwise 1000 + (11 - min(11, level)) * 250 ms;
//   2. a wait computed from the number of items is used instead when it is longer.
class DelayFunctionRef(private val receiver: DelayingRequest) {
    suspend fun invoke() {
        val level = receiver.model.level.getValue()?.toInt()
        val delayMsec: Long = when {
            level == null -> 34L
            // Levels 0 to 11 give 3750 down to 1000 ms, for example level 5 gives 2500 ms;
            // negative levels clamp no further and give more.
            level < 12 -> ((11 - minOf(11, level)) * 250 + 1000).toLong()
            else -> 34L
        }
        // waitFactor = 1.6 - 0.02 * itemCount
        val waitFactor = (-0.02f * receiver.items.size) + 1.6
        // For 10 items the factor is 1.4 and the wait 14 ms; with more than 80 items the factor
        // turns negative and the wait drops out.
        val computedWait = (receiver.items.size * waitFactor).toLong()
        // wait for the longer of both, then `delay()`
        val waitMsec = max(computedWait, delayMsec)
        delay(waitMsec)
    }
}
