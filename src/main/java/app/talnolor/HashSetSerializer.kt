/*
 * Serializes hash sets on top of the collection serializer base: decoding starts from an empty
 * set, adds each decoded element, and returns the builder itself.
 */
package app.talnolor

/**
 * A serializer for [HashSet].
 *
 * @param eSerializer A serializer for the type [E].
 */
public class HashSetSerializer<E>( eSerializer: DataSerializer<E> ) : CollectionSerializer3<E, HashSet<E>, HashSet<E>>( eSerializer )
{
    override val descriptor: SerialTypeDescriptor = HashSetClassDescriptor( eSerializer.descriptor, 1 )

    override fun newBuilder(): HashSet<E> = HashSet<E>()

    override fun builderSize( builder: HashSet<E>): Int = builder.size
    override fun toBuilder( collection: HashSet<E>): HashSet<E> = HashSet<E>(collection)
    override fun build( builder: HashSet<E>): HashSet<E> = builder

    /**
     * The index is ignored; a duplicate element leaves the set unchanged, so the result can hold
     * fewer items than were encoded.
     */
    override fun insertElement( index: Int, builder: HashSet<E>, element: E )
    {
        builder.add(element)
    }
}
