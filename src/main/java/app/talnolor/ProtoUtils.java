/*
 * Holds protobuf helpers: a UTF-8 charset, a shared empty byte array, small interfaces for lists,
 * numbers and flags, a long hash and a same-type message merge.
 */
package app.talnolor;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

/**
 * Shared helpers and constants for protobuf messages.
 */
public final class ProtoUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        // Builds a reader over the empty array and pushes a zero limit during class loading. An
        // InvalidProtoException thrown there surfaces as IllegalArgumentException.
        CodedInputReader.ArrayReader emptyReader = new CodedInputReader.ArrayReader(EMPTY_BYTES, 0, 0, false);
        try {
            emptyReader.pushLimit(0);
        } catch (InvalidProtoException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public interface ExtendedList<E> extends List<E>, RandomAccess {
        boolean isMutable();
        void makeImmutable();
        ExtendedList<E> mutableCopyWithCapacity(int capacity);
    }

    public interface HasNumber {
        int getNumber();
    }

    public interface HasFlag {
        boolean hasFlag();
    }

    /**
     * Folds the high 32 bits into the low ones by XOR, as Long.hashCode does; e.g. 0x100000001
     * gives 1 ^ 1 = 0.
     */
    public static int hashLong(long n) {
        return (int) (n ^ (n >>> 32));
    }

    public static GeneratedMessageLite mergeFrom2(Object leftObject, Object otherObject) {
        GeneratedMessageLite.Builder builder = ((MessageLite) leftObject).newBuilder();

        final MessageLite message = (MessageLite) otherObject;
        builder.getClass();

        // Merges only when the other message is an instance of the builder's default instance
        // class, that is the same message type; otherwise it throws IllegalArgumentException.
        if (builder.defaultInstance.getClass().isInstance(message)) {
            builder.ensureMutable();
            GeneratedMessageLite.Builder.mergeFrom(builder.instance, (GeneratedMessageLite)(MessageLiteImpl) message);
            return builder.build();
        }

        throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
    }
}
