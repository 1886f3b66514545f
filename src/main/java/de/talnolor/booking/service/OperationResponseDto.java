/*
 * Holds one operation as an optional name string and an optional list of ParameterDto, and
 * converts it to and from kotlinx.serialization formats. The nested $serializer singleton maps
 * operation to element 0 and parameters to element 1. It skips null values on output unless the
 * format wants defaults, and on input it records in a bit mask which elements appeared. The mask
 * constructor keeps only flagged values, so anything not read ends up null. OperationsDto reads
 * and writes lists of this type through this same serializer.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class OperationResponseDto {
    public static final Companion Companion = new Companion(null);
    public final String operation;
    public final List<ParameterDto> parameters;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<OperationResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Both properties are null, the same state that decoding an empty structure produces.
     */
    public OperationResponseDto() {
        this.operation = null;
        this.parameters = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OperationResponseDto) {
                OperationResponseDto other = (OperationResponseDto) obj;
                // Instances are equal when both properties match, with two nulls counting as
                // equal, and parameters is compared by list contents in order.
                return Intrinsics.areEqual(this.operation, other.operation) && Intrinsics.areEqual(this.parameters, other.parameters);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String operation = this.operation;
        int parametersHash = 0;
        // The result is h(operation)*31 + h(parameters), with null counting as 0. For example, a
        // null operation with an empty parameter list gives 0*31 + 1 = 1, because an empty List
        // hashes to 1.
        int operationHash = (operation != null ? operation.hashCode() : 0) * 31;
        List<ParameterDto> parameters = this.parameters;
        if (parameters != null) {
            parametersHash = parameters.hashCode();
        }
        return operationHash + parametersHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("OperationResponseDto(operation=");
        builder.append(this.operation);
        builder.append(", parameters=");
        builder.append(this.parameters);
        builder.append(")");
        return builder.toString();
    }

    // Each bit of seen marks a property that was present in the input
    public OperationResponseDto(int seen, String operation, List parameters) {
        // For example, seen = 2 keeps parameters and nulls operation. Sequential decoding passes
        // Integer.MAX_VALUE, so both are kept.
        if ((seen & 1) != 0) {
            this.operation = operation;
        } else {
            this.operation = null;
        }
        if ((seen & 2) != 0) {
            this.parameters = parameters;
        } else {
            this.parameters = null;
        }
    }

    public static final class $serializer implements GeneratedSerializer<OperationResponseDto> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // INSTANCE comes first because the descriptor is given this serializer. The count of 2
            // must equal the number of addElement calls.
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OperationResponseDto", instance, 2);
            // Both elements are optional, so either may be missing from the input and then decodes
            // to null.
            descriptor.addElement("operation", true);
            descriptor.addElement("parameters", true);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order must match the descriptor: a nullable String for operation, then a
            // nullable ArrayList of ParameterDto.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(ParameterDto.$serializer.INSTANCE))};
        }

        @Override
        public OperationResponseDto deserialize(Decoder decoder) {
            String operation;
            int seen;
            List parameters;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder inputDec = decoder.beginStructure(serialDesc);
            if (inputDec.decodeSequentially()) {
                // When the format decodes sequentially it supplies both elements in index order,
                // so they are read directly and no index loop runs.
                operation = inputDec.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
                parameters = inputDec.decodeNullableSerializableElement(serialDesc, 1, new ArrayListSerializer<>(ParameterDto.$serializer.INSTANCE), null);
                seen = Integer.MAX_VALUE;
            } else {
                operation = null;
                parameters = null;
                seen = 0;
                while (true) {
                    // On the keyed path, indices arrive in input order and -1 ends the structure.
                    // For example, input holding only parameters leaves operation null and seen =
                    // 2.
                    int index = inputDec.decodeElementIndex(serialDesc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        // The current value is handed over as the previous value, so a repeated
                        // key is decoded again into the same variable.
                        operation = inputDec.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, operation);
                        seen |= 1;
                    } else if (index == 1) {
                        parameters = inputDec.decodeNullableSerializableElement(serialDesc, 1, new ArrayListSerializer<>(ParameterDto.$serializer.INSTANCE), parameters);
                        seen |= 2;
                    } else {
                        // Indices above 1 match no property and stop decoding with
                        // UnknownFieldException.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            inputDec.endStructure(serialDesc);
            return new OperationResponseDto(seen, operation, parameters);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OperationResponseDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // Null is this element's default, so it is written only when non-null or when the
            // format's shouldEncodeElementDefault asks for defaults. An omitted key reads back as
            // null.
            if (!Intrinsics.areEqual(value.operation, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.operation);
            }
            if (!Intrinsics.areEqual(value.parameters, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                // The same rule applies to parameters. An empty list is non-null and is always
                // written; only null may be skipped.
                output.encodeNullableSerializableElement(serialDesc, 1, new ArrayListSerializer<>(ParameterDto.$serializer.INSTANCE), value.parameters);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OperationResponseDto) obj);
        }

        public OperationResponseDto patch(Decoder decoder, OperationResponseDto old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }
    }
}
