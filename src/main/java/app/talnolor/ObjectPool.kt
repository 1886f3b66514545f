package app.talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Hands out reusable slots from a lazily created array and counts how many are in use. acquire
 * scans from cursor for the first slot whose tryAcquire succeeds, creating empty slots along the
 * way. release lowers the count, resumes the continuations the slot returns, and resets cursor
 * once no slot is held. Once a WaitQueue has been requested, each change also emits the updated
 * count to it.
 */
abstract class ObjectPool<S : PoolSlot<*>> {
  private var waitQueue: WaitQueue? = null
  var slots: Array<S?>? = null
  var count = 0
  var cursor = 0

  fun getWaitQueue(): WaitQueue {
    synchronized(this) {
      var queue: WaitQueue? = waitQueue
      if (queue == null) {
        // The queue starts from the count at the moment it is first requested, so later plus-one
        // and minus-one emissions track the real count.
        queue = WaitQueue(count)
        waitQueue = queue
      }
      return queue
    }
  }

  abstract fun createSlot(): S

  abstract fun createSlots(): Array<PoolSlot<*>?>

  @Suppress("UNCHECKED_CAST")
  fun acquire(): S {
    var slot: PoolSlot<*>? = null
    val queue: WaitQueue?
    synchronized(this) {
      val existing = slots as Array<PoolSlot<*>?>?
      val currentSlots: Array<PoolSlot<*>?> =
          if (existing == null) {
            createSlots().also { slots = it as Array<S?> }
          } else if (count >= existing.size) {
            // Doubling when count reaches the size leaves a free entry, so the scan below can end.
            // For example, 4 of 4 taken grows to 8.
            existing.copyOf(existing.size * 2).also { slots = it as Array<S?> }
          } else {
            existing
          }
      var index = cursor
      do {
        var candidate = currentSlots[index]
        if (candidate == null) {
          candidate = createSlot()
          currentSlots[index] = candidate
        }
        slot = candidate
        index++
        if (index >= currentSlots.size) {
          index = 0
        }
      } while (!candidate.tryAcquire(this))
      cursor = index
      count++
      queue = waitQueue
    }
    // publishes the new number of acquired slots
    if (queue != null) {
      synchronized(queue) {
        val buffer = queue.buffer!!
        // This reduces to head + bufferSize - 1, the position of the newest buffered value.
        val lastIndex = queue.replayStart + (queue.head + queue.bufferSize - queue.replayStart).toInt() - 1L
        queue.tryEmit((UserProfileManager.elementAt(buffer, lastIndex) as Number).toInt() + 1)
      }
    }
    return slot as S
  }

  fun release(slot: S) {
    val continuations: Array<Continuation<Unit>?>
    val queue: WaitQueue?
    synchronized(this) {
      val remaining = --count
      queue = waitQueue
      if (remaining == 0) {
        cursor = 0
      }
      continuations = slot.releaseContinuations(this)
    }
    // Continuations are resumed outside the pool lock, so the code they resume never runs while
    // the lock is held.
    for (continuation in continuations) {
      continuation?.resume(Unit)
    }
    // publishes the new number of acquired slots
    if (queue != null) {
      synchronized(queue) {
        val buffer = queue.buffer!!
        val lastIndex = queue.replayStart + (queue.head + queue.bufferSize - queue.replayStart).toInt() - 1L
        queue.tryEmit((UserProfileManager.elementAt(buffer, lastIndex) as Number).toInt() - 1)
      }
    }
  }
}
