/*
 * Describes a parameter with a name, a type and a required flag, and converts it to and from
 * kotlinx.serialization formats. The nested serializer singleton reads elements by descriptor
 * index and marks each one read in a bitmask. It builds the instance through the constructor,
 * which discards values whose bit is clear. Encoding writes each non-null element at the same
 * index. The flag is a boxed Boolean, so an absent value stays null and remains distinct from
 * false. equals and hashCode compare all three properties, nulls included.
 */
package de.talnolor.booking.service;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.StringSerializer;

/**
 * A parameter an offer or operation accepts: its name, value type and whether it must be given.
 * Every property is optional and stays null when absent; bit i of seen marks property i.
 */
@Serializable
public final class ParameterDto {

    public static final Companion Companion = new Companion(null);
    public final String name;
    public final String type;
    public final Boolean required;

    public ParameterDto() {
        this(0, null, null, null);
    }

    /**
     * Example: (4, "id", "string", true) keeps only required, since bits 1 and 2 are clear, giving
     * name null, type null and required true.
     */
    public ParameterDto(int seen, String name, String type, Boolean required) {
        this.name = (seen & 1) != 0 ? name : null;
        this.type = (seen & 2) != 0 ? type : null;
        this.required = (seen & 4) != 0 ? required : null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParameterDto)) {
            return false;
        }
        ParameterDto other = (ParameterDto) obj;
        // A null required differs from false here, so a parameter lacking the flag does not equal
        // one that states false.
        return Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.type, other.type) && Intrinsics.areEqual(this.required, other.required);
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode is 1231 for true and 1237 for false. Example: with only required true
        // set, the result is (0 * 31 + 0) * 31 + 1231 = 1231, while false gives 1237.
        int result = 0;
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 31 + (this.required != null ? this.required.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ParameterDto(" + "name=" + this.name + ", " + "type=" + this.type + ", " + "required=" + this.required + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the one serializer singleton shared by all callers.
         */
        public final KSerializer<ParameterDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<ParameterDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        static {
            // The element order name, type, required sets indices 0, 1 and 2 used below. Each
            // element is optional, so a missing key leaves its property null.
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.ParameterDto", INSTANCE, 3);
            descriptor.addElement("name", true);
            descriptor.addElement("type", true);
            descriptor.addElement("required", true);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The third entry uses the boolean serializer, matching index 2; all three are wrapped
            // as nullable.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public ParameterDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String name = null;
            String type = null;
            Boolean required = null;
            int seen = 0;
            while (true) {
                // A return of -1 signals that the decoder has delivered every element present.
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    name = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, name);
                    seen |= 1;
                } else if (index == 1) {
                    type = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, type);
                    seen |= 2;
                } else if (index == 2) {
                    // Decoded with the boolean serializer into a boxed value; an explicit null
                    // still sets bit 4 and gives null.
                    required = input.decodeNullableSerializableElement(serialDesc, 2, BooleanSerializer.INSTANCE, required);
                    seen |= 4;
                } else {
                    // An index past 2 aborts decoding.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            // Only properties whose bit was set keep their decoded value.
            return new ParameterDto(seen, name, type, required);
        }

        @Override
        public void serialize(Encoder encoder, ParameterDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null property is left out unless the format asks for defaults.
            if (value.name != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.name);
            }
            if (value.type != null || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.type);
            }
            if (value.required != null || output.shouldEncodeElementDefault(serialDesc, 2)) {
                // Because only null is skipped, a required flag of false is still written, while
                // an absent flag is left out.
                output.encodeNullableSerializableElement(serialDesc, 2, BooleanSerializer.INSTANCE, value.required);
            }
            output.endStructure(serialDesc);
        }
    }
}
