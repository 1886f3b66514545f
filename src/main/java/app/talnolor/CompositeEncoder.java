/*
 * Declares the calls that write the elements of a composite value, each naming a descriptor and an
 * element index; the byte, short, char and buffer calls take a PrimitiveArrayTypeName in place of
 * a SerialDescriptor.
 */
package app.talnolor;

public interface CompositeEncoder {
    
    void writeBoolean(SerialDescriptor descriptor, int index, boolean value);

    void writeByte(PrimitiveArrayTypeName descriptor, int index, byte value);

    void writeShort(PrimitiveArrayTypeName descriptor, int index, short value);

    void writeChar(PrimitiveArrayTypeName descriptor, int index, char value);

    void writeFloat(SerialDescriptor descriptor, int index, float value);

    void writeLong(SerialDescriptor descriptor, int index, long value);

    void writeDouble(SerialDescriptor descriptor, int index, double value);

    /**
     * writeString and writeTag take the index first and the descriptor last, unlike the other
     * writers.
     */
    void writeString(int index, String value, SerialDescriptor descriptor);

    Encoder getBuffer(PrimitiveArrayTypeName descriptor, int index);

    void writeNested(SerialDescriptor descriptor, int index, ElementSerializer serializer, Object value);

    void clearField(SerialDescriptor descriptor);

    void writeTag(int index, int value, SerialDescriptor descriptor);

    boolean isFieldSet(SerialDescriptor descriptor);

    <T> void writeGroup(SerialDescriptor descriptor, int index, MessageSerializer<? super T> serializer, T value);
    
}
