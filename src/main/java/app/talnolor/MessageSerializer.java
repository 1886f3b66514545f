package app.talnolor;

/**
 * Serializes values of type T.
 * <p>
 * See the {@link Encoder} interface for the supported types.
 */
public interface MessageSerializer<T> {

    /**
     * A descriptor of the serialized form of this class.
     */
    SerialDescriptor getDescriptor();

    /**
     * Serialize data of type <code>T</code>
     */
    void serialize(Encoder encoder, T value);
    
}
