/*
 * Wraps a single required operation id string and converts it to and from kotlinx.serialization
 * formats. The $serializer singleton writes the id as element 0. On reading, it tracks in a bit
 * mask whether the id appeared, and the mask constructor checks that mask, so decoding fails when
 * the id is absent. The element has no default and is always written.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeDecoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class OperationIdResponseDto {
    public static final Companion Companion = new Companion(null);
    public final String operationId;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<OperationIdResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OperationIdResponseDto) {
                // The single property is compared with areEqual, which treats two nulls as equal.
                return Intrinsics.areEqual(this.operationId, ((OperationIdResponseDto) obj).operationId);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String operationId = this.operationId;
        // The hash is the id's own String hash, or 0 when it is null.
        return operationId != null ? operationId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("OperationIdResponseDto(operationId=").append(this.operationId).append(")").toString();
    }

    // The operationId property is required, so bit 0 of seen must be set
    public OperationIdResponseDto(int seen, String operationId) {
        // For example, seen = 0 (input without an operationId key) throws MissingFieldException
        // naming operationId, while Integer.MAX_VALUE from sequential decoding passes.
        if ((seen & 1) != 0) {
            this.operationId = operationId;
        } else {
            throw new MissingFieldException("operationId");
        }
    }

    public static final class $serializer implements GeneratedSerializer<OperationIdResponseDto> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            // INSTANCE is assigned first because the descriptor is handed this serializer.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OperationIdResponseDto", instance, 1);
            // The false flag marks the element required. It is the only element, so the descriptor
            // was created with a count of 1.
            descriptor.addElement("operationId", false);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // A non-nullable String serializer, matching the required element.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public OperationIdResponseDto deserialize(Decoder decoder) {
            String operationId;
            int seen;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder inputDec = decoder.beginStructure(serialDesc);
            if (inputDec.decodeSequentially()) {
                // In sequential mode the format supplies the element directly, and seen becomes
                // all ones so the constructor finds bit 0 set.
                operationId = inputDec.decodeStringElement(serialDesc, 0);
                seen = Integer.MAX_VALUE;
            } else {
                operationId = null;
                seen = 0;
                while (true) {
                    // -1 ends the loop. Input that finishes before index 0 appears leaves seen at
                    // 0, which the constructor turns into MissingFieldException after
                    // endStructure.
                    int index = inputDec.decodeElementIndex(serialDesc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        operationId = inputDec.decodeStringElement(serialDesc, 0);
                        seen |= 1;
                    } else {
                        // Any index other than 0 has no matching property and aborts decoding.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            inputDec.endStructure(serialDesc);
            return new OperationIdResponseDto(seen, operationId);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OperationIdResponseDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // The element is written unconditionally, with no shouldEncodeElementDefault check,
            // because a required element has no default to skip.
            output.encodeStringElement(serialDesc, 0, value.operationId);
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OperationIdResponseDto) obj);
        }

        public OperationIdResponseDto patch(Decoder decoder, OperationIdResponseDto old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }
    }
}
