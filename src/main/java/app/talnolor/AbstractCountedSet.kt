package app.talnolor

/**
 * A mutable [Set] whose size is reported by [elementCount].
 *
 * @param <E> the element type of this [Set].
 */
public abstract class AbstractCountedSet<E> : java.util.AbstractSet<E>(), MutableSet<E> {
    /**
     * Final, so subclasses set the size only through elementCount.
     */
    public final override val size: Int
        get() = elementCount()

    /**
     * Gets the element count.
     *
     * @return the element count.
     */
    public abstract fun elementCount(): Int
}
