/*
 * Implements a bounded lock-free ring buffer whose head, tail, frozen flag and closed flag all
 * live in one long that is changed only by compare-and-set. offer reserves a tail slot by CAS and
 * then writes the element into it. pollFirst reads the head slot and advances head by CAS. grow
 * freezes this instance and publishes a copy of double capacity through _next. From then on
 * pollFirst returns removeFrozenMarker and offer returns 1, and producers caught between reserving
 * and writing also store their element into the copies. close sets the closed flag, after which
 * offer returns 2.
 */
package app.talnolor;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ConcurrentArrayQueue<E> {
    /**
     * Returned by pollFirst while frozen, so the frozen case can be told apart from null, which
     * means empty or not yet readable.
     */
    public static final Symbol removeFrozenMarker = new Symbol("REMOVE_FROZEN");
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ConcurrentArrayQueue.class, Object.class, "_next");
    public static final AtomicLongFieldUpdater stateUpdater = AtomicLongFieldUpdater.newUpdater(
            ConcurrentArrayQueue.class, "_state");
    /**
     * Must be a power of two so that mask can turn a 30-bit head or tail counter into an array
     * index.
     */
    public final int capacity;
    public final boolean isSingleConsumer;
    /**
     * capacity - 1, used as a bit mask: with capacity 8, counter 13 maps to slot 13 & 7 = 5.
     */
    public final int mask;
    /**
     * Slots hold elements, null for free or reserved-but-unwritten slots, or IndexPlaceholder in
     * copies made by grow.
     */
    public AtomicReferenceArray array;
    /**
     * Successor queue built by grow; set once by CAS from null, and every later grow returns it.
     */
    private volatile Object _next = null;
    // head in bits 0-29, tail in bits 30-59, frozen flag in bit 60, closed flag in bit 61
    private volatile long _state = 0;

    public ConcurrentArrayQueue(int capacity, boolean isSingleConsumer) {
        this.capacity = capacity;
        this.isSingleConsumer = isSingleConsumer;
        this.mask = capacity - 1;
        this.array = new AtomicReferenceArray(capacity);
        boolean z = true;
        // The head and tail fields are 30 bits wide, so the mask may not exceed 2^30 - 1.
        if (this.mask > 1073741823) {
            z = false;
        }
        if (!z) {
            throw new IllegalStateException("Check failed.".toString());
        } else if ((capacity & this.mask) != 0) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    /**
     * Returns 0 when added, 1 when full or frozen, and 2 when closed.
     */
    public final int offer(E e) {
        while (true) {
            long j = this._state;
            int i = 1;
            // Tests bits 60 and 61 together; only the closed bit upgrades the result from 1 to 2.
            if ((0x3000000000000000L & j) != 0) {
                if ((j & 2305843009213693952L) != 0) {
                    i = 2;
                }
                return i;
            }
            int head = (int) ((1073741823 & j) >> 0);
            int tail = (int) ((1152921503533105152L & j) >> 30);
            int i3 = this.mask;
            // Reports full while two slots are still unused. With capacity 8, head 0 and tail 6,
            // (6 + 2) & 7 = 0 equals head, so a seventh element is refused.
            if (((tail + 2) & i3) == (head & i3)) {
                return 1;
            }
            // With several consumers, a consumer may have advanced head but not yet nulled its
            // slot, so the tail slot can still be occupied.
            if (!this.isSingleConsumer && this.array.get(tail & i3) != null) {
                int i5 = this.capacity;
                // Large queues that are at most half full spin and retry instead of reporting
                // full, because the slot will soon be freed; small or busier queues report 1.
                if (i5 >= 1024 && ((tail - head) & 1073741823) <= (i5 >> 1)) {
                    continue;
                }
                return 1;
            }
            int newTail = (tail + 1) & 1073741823;
            // Keeps the flag bits 60-63 and the head bits, replaces only the tail; a failed CAS
            // means another thread changed the state, so the loop reloads it.
            if (stateUpdater.compareAndSet(this, j, (j & 0xf00000003fffffffL) | ((long) newTail << 30))) {
                // The element is written after the tail moves, so for a short time the reserved
                // slot reads null; pollFirst handles that case.
                this.array.set(tail & i3, e);
                ConcurrentArrayQueue<E> queue = this;
                // the queue was frozen meanwhile: put the element into the copies as well
                while ((queue._state & 1152921504606846976L) != 0) {
                    queue = queue.grow();
                    Object slot = queue.array.get(queue.mask & tail);
                    // A placeholder carrying this tail index means grow copied the slot before the
                    // element arrived, so the element is written there too; anything else means
                    // the copy already has it or moved on, and copying stops.
                    if (slot instanceof IndexPlaceholder && ((IndexPlaceholder) slot).index == tail) {
                        queue.array.set(queue.mask & tail, e);
                    } else {
                        queue = null;
                    }
                    if (queue == null) {
                        break;
                    }
                }
                // Returns 0 even if the queue froze, since the element was placed here and in
                // every copy still waiting for it.
                return 0;
            }
        }
    }

    /**
     * Returns true if the queue is now closed or already was, and false if it is frozen, in which
     * case the closed bit is not set.
     */
    public final boolean close() {
        long j;
        do {
            j = this._state;
            if ((2305843009213693952L & j) != 0) {
                return true;
            }
            if ((1152921504606846976L & j) != 0) {
                return false;
            }
        } while (!stateUpdater.compareAndSet(this, j, j | 2305843009213693952L));
        return true;
    }

    /**
     * Counts elements as tail minus head modulo 2^30, so wrap-around works: head 1073741822 and
     * tail 1 give 3.
     */
    public final int size() {
        long j = this._state;
        return ((((int) ((1152921503533105152L & j) >> 30)) - ((int) ((1073741823 & j) >> 0))) & 1073741823) & 1073741823;
    }

    public final boolean isEmpty() {
        long j = this._state;
        return ((int) ((1073741823 & j) >> 0)) == ((int) ((j & 1152921503533105152L) >> 30));
    }

    /**
     * Can be called by several threads; all of them freeze the same state and end up returning the
     * single copy that won the CAS on _next.
     */
    public final ConcurrentArrayQueue<E> grow() {
        while (true) {
            long j = this._state;
            // Sets the frozen bit first, so that offer and pollFirst stop changing head and tail,
            // which keeps j valid for the copy.
            if ((1152921504606846976L & j) == 0) {
                long frozen = j | 1152921504606846976L;
                if (!stateUpdater.compareAndSet(this, j, frozen)) {
                    continue;
                }
                j = frozen;
            }
            while (true) {
                ConcurrentArrayQueue<E> next = (ConcurrentArrayQueue<E>) this._next;
                if (next != null) {
                    return next;
                }
                // Doubles capacity; head and tail keep their unmasked values, and each element
                // moves to its counter masked by the new, larger mask.
                ConcurrentArrayQueue<E> copy = new ConcurrentArrayQueue<>(this.capacity * 2, this.isSingleConsumer);
                int head = (int) ((1073741823 & j) >> 0);
                int tail = (int) ((1152921503533105152L & j) >> 30);
                while (true) {
                    int mask = this.mask;
                    int index = head & mask;
                    if (index == (mask & tail)) {
                        break;
                    }
                    Object obj = this.array.get(index);
                    // A slot reserved by offer but not yet written is copied as a placeholder
                    // holding its index, so that the late producer can fill it in the copy.
                    if (obj == null) {
                        obj = new IndexPlaceholder(head);
                    }
                    copy.array.set(copy.mask & head, obj);
                    head++;
                }
                // Clears only the frozen bit, so the copy keeps head, tail and any closed flag.
                copy._state = j & 0xefffffffffffffffL;
                // Only one copy is published; a losing thread drops its copy and the enclosing
                // loop returns the winner's.
                while (!nextUpdater.compareAndSet(this, null, copy) && nextUpdater.get(this) == null) {
                }
            }
        }
    }

    /**
     * Returns the head element, null when empty or when the head element is not yet readable, or
     * removeFrozenMarker when frozen.
     */
    public final Object pollFirst() {
        while (true) {
            long j = this._state;
            if ((1152921504606846976L & j) != 0) {
                return removeFrozenMarker;
            }
            int i = (int) ((1073741823 & j) >> 0);
            int i2 = this.mask;
            int i3 = i2 & i;
            // Head equals tail after masking, so nothing is queued.
            if (((int) ((1152921503533105152L & j) >> 30) & i2) == i3) {
                return null;
            }
            Object obj = this.array.get(i3);
            // Null means a producer reserved the slot but has not written yet; a single consumer
            // gives up, while multiple consumers fall through and retry.
            if (obj == null) {
                if (this.isSingleConsumer) {
                    return null;
                }
            } else if (obj instanceof IndexPlaceholder) {
                return null;
            } else {
                long newHead = ((long) ((i + 1) & 1073741823)) << 0;
                // The mask keeps every bit above head, including tail and flags, and replaces only
                // the head counter.
                if (stateUpdater.compareAndSet(this, j, (j & -1073741824L) | newHead)) {
                    // The slot is cleared only after head has moved, which is why offer in
                    // multi-consumer mode can still see it occupied.
                    this.array.set(this.mask & i, (Object) null);
                    return obj;
                } else if (this.isSingleConsumer) {
                    ConcurrentArrayQueue<E> concurrentArrayQueue = this;
                    while (true) {
                        long j3 = concurrentArrayQueue._state;
                        int i4 = (int) ((j3 & 1073741823) >> 0);
                        if ((j3 & 1152921504606846976L) != 0) {
                            concurrentArrayQueue = concurrentArrayQueue.grow();
                        } else if (stateUpdater.compareAndSet(concurrentArrayQueue, j3, (j3 & -1073741824L) | newHead)) {
                            concurrentArrayQueue.array.set(concurrentArrayQueue.mask & i4, (Object) null);
                            concurrentArrayQueue = null;
                        }
                        if (concurrentArrayQueue == null) {
                            return obj;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stands in a grown copy for an element whose slot was reserved but not yet written; index is
     * the unmasked tail counter of that slot.
     */
    public static final class IndexPlaceholder {
        public final int index;

        public IndexPlaceholder(int i) {
            this.index = i;
        }
    }
}
