/*
 * Carries a requirement's type and description and converts it to and from kotlinx.serialization
 * formats. Decoding runs through the nested serializer singleton, which loops over the element
 * indices the decoder reports. It stores each value, sets the matching bit in seen, and passes
 * seen to the constructor, which nulls any unmarked property. Encoding writes type at index 0 and
 * description at index 1 and skips nulls. equals, hashCode and toString use both properties in
 * that order.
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
import kotlinx.serialization.internal.StringSerializer;

/**
 * A condition the customer must meet before an offer can be ordered (e.g. a login or accepted terms),
 * named by its type.
 * Every property is optional and stays null when absent; bit i of seen marks property i.
 */
@Serializable
public final class RequirementDto {

    public static final Companion Companion = new Companion(null);
    public final String type;
    public final String description;

    public RequirementDto() {
        this(0, null, null);
    }

    /**
     * Example: seen 1 with type "T" and description "D" keeps type and sets description to null;
     * seen 3 keeps both.
     */
    public RequirementDto(int seen, String type, String description) {
        this.type = (seen & 1) != 0 ? type : null;
        this.description = (seen & 2) != 0 ? description : null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequirementDto)) {
            return false;
        }
        RequirementDto other = (RequirementDto) obj;
        // Equality needs both type and description to match, so two requirements of one type with
        // different descriptions are not equal.
        return Intrinsics.areEqual(this.type, other.type) && Intrinsics.areEqual(this.description, other.description);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Example: type "T" (hash 84) and description null give (0 * 31 + 84) * 31 + 0 = 2604.
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 31 + (this.description != null ? this.description.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RequirementDto(" + "type=" + this.type + ", " + "description=" + this.description + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Forwards to the no-argument constructor and ignores the marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<RequirementDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<RequirementDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        static {
            // The names give the encoded keys, and their order gives indices 0 and 1. Both are
            // optional, so a requirement missing its description, or its type, still decodes.
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.RequirementDto", INSTANCE, 2);
            descriptor.addElement("type", true);
            descriptor.addElement("description", true);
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
            // Entries line up with descriptor indices 0 and 1.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public RequirementDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String type = null;
            String description = null;
            int seen = 0;
            while (true) {
                // A return of -1 marks the end of the elements present in the input.
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    type = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, type);
                    seen |= 1;
                } else if (index == 1) {
                    // Each read replaces the description held so far and sets bit 2, even when the
                    // value read is null.
                    description = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, description);
                    seen |= 2;
                } else {
                    // An index beyond 1 stops decoding with an exception.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            // The constructor's mask check leaves any element that was never read as null.
            return new RequirementDto(seen, type, description);
        }

        @Override
        public void serialize(Encoder encoder, RequirementDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null property is left out unless the format asks for defaults.
            if (value.type != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.type);
            }
            if (value.description != null || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.description);
            }
            // Closes the structure after both elements so the encoder can finish its output.
            output.endStructure(serialDesc);
        }
    }
}
