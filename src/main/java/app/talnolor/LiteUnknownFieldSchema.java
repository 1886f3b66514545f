/*
 * Stores, sizes, merges and writes protobuf unknown fields kept in a message's
 * UnknownFieldSetLite. The write methods add entries under a tag made from the field number
 * shifted left by three, with the wire type in the low bits. The getters and setters move the set
 * in and out of GeneratedMessageLite.unknownFields, and the immutable methods clear its mutable
 * flag.
 */
package app.talnolor;

import java.util.Arrays;

public final class LiteUnknownFieldSchema extends UnknownFieldSchema {
    /**
     * Wire type 5 marks a fixed 32-bit value; e.g. field 4 gets tag 4 << 3 | 5 = 37.
     */
    @Override
    public final void writeFixed32(int i, int i2, Object obj) {
        ((UnknownFieldSetLite) obj).addField(i << 3 | 5, i2);
    }

    /**
     * Wire type 1 marks a fixed 64-bit value.
     */
    @Override
    public final void writeFixed64(int i, long j, Object obj) {
        ((UnknownFieldSetLite) obj).addField(i << 3 | 1, j);
    }

    /**
     * Wire type 3 marks a group start, and the nested set is stored as the value.
     */
    @Override
    public final void writeGroup(int i, Object obj, Object obj2) {
        ((UnknownFieldSetLite) obj).addField((i << 3) | 3, (UnknownFieldSetLite) obj2);
    }

    /**
     * Wire type 2 marks length-delimited bytes.
     */
    @Override
    public final void writeBytes(Object obj, int i, ByteString byteString) {
        ((UnknownFieldSetLite) obj).addField((i << 3) | 2, byteString);
    }

    /**
     * Wire type 0 (varint) leaves the low bits empty, so the tag is just the shifted field number.
     */
    @Override
    public final void writeVarint64(int i, long j, Object obj) {
        ((UnknownFieldSetLite) obj).addField(i << 3, j);
    }

    @Override
    public final UnknownFieldSetLite getBuilderFromMessage(Object obj) {
        GeneratedMessageLite generatedMessageLite = (GeneratedMessageLite) obj;
        UnknownFieldSetLite unknownFieldSet = generatedMessageLite.unknownFields;
        // A message still holding the shared EMPTY set gets its own new set, so additions never
        // change the shared instance.
        if (unknownFieldSet != UnknownFieldSetLite.EMPTY) {
            return unknownFieldSet;
        }
        UnknownFieldSetLite unknownFieldSet2 = new UnknownFieldSetLite();
        generatedMessageLite.unknownFields = unknownFieldSet2;
        return unknownFieldSet2;
    }

    @Override
    public final UnknownFieldSetLite getFromMessage(Object obj) {
        // This may return the shared EMPTY set; unlike getBuilderFromMessage, it does not replace
        // it.
        return ((GeneratedMessageLite) obj).unknownFields;
    }

    @Override
    public final int getSerializedSize(Object obj) {
        return ((UnknownFieldSetLite) obj).getSerializedSize();
    }

    @Override
    public final int getSerializedSizeAsMessageSet(Object obj) {
        UnknownFieldSetLite unknownFieldSet = (UnknownFieldSetLite) obj;
        // A memoizedSize of -1 means the size has not been computed yet; any other value is reused
        // as is.
        int size = unknownFieldSet.memoizedSize;
        if (size == -1) {
            size = 0;
            for (int i = 0; i < unknownFieldSet.count; i++) {
                // Each entry is sized as a message-set item: a start tag and an end tag for field
                // 1, the field number as uint32 field 2, and the value as bytes field 3. E.g.
                // field 5 with a 10-byte value costs 2 + 2 + 12 = 16 bytes.
                int fieldNumber = unknownFieldSet.tags[i] >>> 3;
                // Every value is cast to ByteString, so the set must hold only byte entries here.
                ByteString value = (ByteString) unknownFieldSet.values[i];
                int tagsSize = CodedOutputStream.computeTagSize(1) * 2;
                int headerSize = CodedOutputStream.computeUInt32Size(2, fieldNumber) + tagsSize;
                size += CodedOutputStream.computeBytesSize(3, value) + headerSize;
            }
            unknownFieldSet.memoizedSize = size;
        }
        return size;
    }

    @Override
    public final void makeImmutable(Object obj) {
        ((GeneratedMessageLite) obj).unknownFields.mutable = false;
    }

    @Override
    public final UnknownFieldSetLite merge(Object obj, Object obj2) {
        UnknownFieldSetLite unknownFieldSet = (UnknownFieldSetLite) obj;
        UnknownFieldSetLite unknownFieldSet2 = (UnknownFieldSetLite) obj2;
        // An empty second set leaves the first one returned unchanged, without copying.
        if (unknownFieldSet2.equals(UnknownFieldSetLite.EMPTY)) {
            return unknownFieldSet;
        }
        // Neither input is changed, because both arrays are copied into new ones sized to the
        // total; e.g. counts 2 and 3 give 5 slots, with the second set's entries starting at index
        // 2.
        int i = unknownFieldSet.count + unknownFieldSet2.count;
        int[] copyOf = Arrays.copyOf(unknownFieldSet.tags, i);
        System.arraycopy(unknownFieldSet2.tags, 0, copyOf, unknownFieldSet.count, unknownFieldSet2.count);
        Object[] copyOf2 = Arrays.copyOf(unknownFieldSet.values, i);
        System.arraycopy(unknownFieldSet2.values, 0, copyOf2, unknownFieldSet.count, unknownFieldSet2.count);
        // The merged set is created mutable.
        return new UnknownFieldSetLite(i, copyOf, copyOf2, true);
    }

    @Override
    public final UnknownFieldSetLite newBuilder() {
        return new UnknownFieldSetLite();
    }

    @Override
    public final void setBuilderToMessage(Object obj, Object obj2) {
        ((GeneratedMessageLite) obj).unknownFields = (UnknownFieldSetLite) obj2;
    }

    @Override
    public final void setToMessage(Object obj, Object obj2) {
        ((GeneratedMessageLite) obj).unknownFields = (UnknownFieldSetLite) obj2;
    }

    @Override
    public final UnknownFieldSetLite toImmutable(Object obj) {
        UnknownFieldSetLite unknownFieldSet = (UnknownFieldSetLite) obj;
        // The same set is flagged and returned, not a copy.
        unknownFieldSet.mutable = false;
        return unknownFieldSet;
    }

    @Override
    public final void writeTo(Object obj, FieldWriter fieldWriter) throws CodedOutputStream.OutOfSpaceException {
        UnknownFieldSetLite unknownFieldSet = (UnknownFieldSetLite) obj;
        for (int i = 0; i < unknownFieldSet.count; i++) {
            // Entries are written in insertion order, with the field number recovered by dropping
            // the three wire-type bits.
            fieldWriter.writeField(unknownFieldSet.tags[i] >>> 3, unknownFieldSet.values[i]);
        }
    }

    @Override
    public final void writeToSerialized(Object obj, FieldWriter fieldWriter) throws CodedOutputStream.OutOfSpaceException {
        ((UnknownFieldSetLite) obj).writeTo(fieldWriter);
    }

    /**
     * No setup is needed for this schema.
     */
    @Override
    public final void setup() {
    }
}
