/*
 * Wraps an optional list of OperationResponseDto and converts it to and from kotlinx.serialization
 * formats. Its $serializer maps the list to element 0 and encodes each entry through
 * OperationResponseDto's own serializer, so that type's rules for operation and parameters apply
 * to every entry. During decoding, bit 0 of a mask notes whether the list appeared. The mask
 * constructor keeps the list only in that case and otherwise leaves it null.
 */
package de.talnolor.booking.service;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class OperationsDto {
    public static final Companion Companion = new Companion(null);
    public final List<OperationResponseDto> operations;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<OperationsDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * The list is null, the same result as decoding input without the operations key.
     */
    public OperationsDto() {
        this.operations = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OperationsDto) {
                // Equality comes down to List equality of the wrapped lists, with two nulls
                // counting as equal.
                return Intrinsics.areEqual(this.operations, ((OperationsDto) obj).operations);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the list's own hash, or 0 when the list is null. A null list and an empty
        // list (hash 1) therefore hash differently.
        List<OperationResponseDto> list = this.operations;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("OperationsDto(operations=");
        builder.append(this.operations);
        builder.append(")");
        return builder.toString();
    }

    // Bit 0 of seen marks whether the operations property was present in the input
    public OperationsDto(int seen, List list) {
        // For example, seen = 0 from input without operations gives a null list even if a list
        // argument was passed.
        if ((seen & 1) != 0) {
            this.operations = list;
        } else {
            this.operations = null;
        }
    }

    public static final class $serializer implements GeneratedSerializer<OperationsDto> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            // The descriptor is built after INSTANCE is set because it takes this serializer as an
            // argument.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OperationsDto", instance, 1);
            // The element is optional, so its absence is not an error.
            descriptor.addElement("operations", true);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One nullable list serializer for the single element, built over the
            // OperationResponseDto serializer singleton.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(OperationResponseDto.$serializer.INSTANCE))};
        }

        @Override
        public OperationsDto deserialize(Decoder decoder) {
            int seen;
            List list;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder inputDec = decoder.beginStructure(serialDesc);
            if (inputDec.decodeSequentially()) {
                // Sequential formats supply the single element directly. Seen becomes all ones, so
                // the list is kept.
                list = inputDec.decodeNullableSerializableElement(serialDesc, 0, new ArrayListSerializer<>(OperationResponseDto.$serializer.INSTANCE), null);
                seen = Integer.MAX_VALUE;
            } else {
                list = null;
                seen = 0;
                while (true) {
                    // The loop runs until the end marker -1. A repeated operations key is decoded
                    // again, with the current list passed as the previous value.
                    int index = inputDec.decodeElementIndex(serialDesc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        list = inputDec.decodeNullableSerializableElement(serialDesc, 0, new ArrayListSerializer<>(OperationResponseDto.$serializer.INSTANCE), list);
                        seen |= 1;
                    } else {
                        // Any index other than 0 names no property and fails the decode.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            inputDec.endStructure(serialDesc);
            return new OperationsDto(seen, list);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OperationsDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // A null list is skipped unless the format requests defaults. A non-null list, even an
            // empty one, is written, with each entry encoded by OperationResponseDto's serializer.
            if (!Intrinsics.areEqual(value.operations, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, new ArrayListSerializer<>(OperationResponseDto.$serializer.INSTANCE), value.operations);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // There are no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OperationsDto) obj);
        }

        public OperationsDto patch(Decoder decoder, OperationsDto old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }
    }
}
