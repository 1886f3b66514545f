package app.talnolor

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Node of a doubly linked list whose neighbours are unlinked without locks.
 * ServiceLocator.NULL_MARKER in _next counts as null.
 */
abstract class ConcurrentListNode<N : ConcurrentListNode<N>?>(prev: N?) {
    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    /** unlinks a node from the list in concurrent way */
    fun unlink() {
        var prev: ConcurrentListNode<*>?

        var next: ConcurrentListNode<*>
        // Both neighbours are found by skipping removed nodes, then linked to each other. The loop
        // repeats if either neighbour was removed during that step.
        do {
            // determine the prev pointer, skipping over any nodes that are removed during traversal
            var node = _prev as ConcurrentListNode<*>?
            while (node != null && node.isRemoved) node = node._prev as ConcurrentListNode<*>?
            prev = node

            // determine the next pointer, skipping over any nodes that are removed during traversal
            var nextRef = _next
            if (nextRef === ServiceLocator.NULL_MARKER) nextRef = null
            var tail = nextRef as ConcurrentListNode<*>? ?: return
            while (tail.isRemoved) {
                val following = tail._next
                tail = (if (following === ServiceLocator.NULL_MARKER) null else following as ConcurrentListNode<*>?) ?: break
            }
            next = tail
            next._prev = prev
            // A null prev means this node was the head, so only next's back pointer changes.
            prev?._next = next
            // retry if prev or next was removed in the meantime; a removed tail stays the end
        } while (next.isRemoved && !next.isTail || prev != null && prev.isRemoved)
    }

    abstract val isRemoved: Boolean

    /** returns true if this node is a tail of the list  */
    val isTail: Boolean
        get() {
            var nextRef = _next
            if (nextRef === ServiceLocator.NULL_MARKER) nextRef = null
            return nextRef == null
        }

    companion object {
        /**
         * Field updaters allow atomic CAS on _next and _prev by name, so these property names must
         * not change.
         */
        @kotlin.jvm.JvmField
        val NEXT_UPDATER: AtomicReferenceFieldUpdater<ConcurrentListNode<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater<ConcurrentListNode<*>, Any>(
                ConcurrentListNode::class.java,
                Any::class.java,
                "_next"
            )

        @kotlin.jvm.JvmField
        val PREV_UPDATER: AtomicReferenceFieldUpdater<ConcurrentListNode<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater<ConcurrentListNode<*>, Any>(
                ConcurrentListNode::class.java,
                Any::class.java,
                "_prev"
            )

        @JvmStatic
        fun nextOrMarker(segment: ListSegment): Any? {
            return (segment as ConcurrentListNode<*>)._next
        }
    }
}
