package app.talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.CollectionLikeSerializer

/**
 * Base class for serializing collections.
 *
 * @param E collection element
 * @param C collection type
 * @param B collection builder type
 */
abstract class CollectionSerializer3<E, C : Collection<E>, B>(element: KSerializer<E>) : CollectionLikeSerializer<E, C, B>(element)  {

    /**
     * Final so subclasses cannot change how elements are counted or iterated, keeping size and
     * iteration consistent.
     */
    final override fun C.collectionIterator(): Iterator<E> = this.iterator()
    final override fun C.collectionSize(): Int = this.size
}
