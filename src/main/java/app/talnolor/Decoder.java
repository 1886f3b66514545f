/*
 * Declares a reader that returns typed values: primitives, strings, inline and serializable
 * values, a not-null mark, element indices of a descriptor, and the start of a nested composite
 * structure.
 */
package app.talnolor;

public interface Decoder {
    Decoder decodeInline(SerialDescriptor serialDescriptor);

    boolean decodeBoolean();

    byte decodeByte();

    short decodeShort();

    int decodeInt();

    long decodeLong();

    float decodeFloat();

    double decodeDouble();

    char decodeChar();

    String decodeString();

    boolean decodeNotNullMark();

    <T> T decodeSerializableValue(Deserializer<T> deserializer);

    int decodeElementIndex(SerialDescriptor serialDescriptor);

    void decodeNothing();

    CompositeDecoder beginStructure(SerialDescriptor serialDescriptor);
}
