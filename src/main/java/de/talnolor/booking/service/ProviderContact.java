/*
 * Holds a provider's phone number and email address and converts them to and from
 * kotlinx.serialization formats. The nested serializer singleton, obtained through
 * Companion.serializer(), decodes elements in input order and records each index read in a
 * bitmask. It passes that mask to the constructor, which keeps only the marked values. Encoding
 * writes phone at index 0 and email at index 1 and leaves out nulls. Both properties are optional,
 * so a contact may carry either, both or neither.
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
 * How the provider of a booking can be reached; TierBookingDetailsViewModel dials the phone.
 * Every property is optional and stays null when absent; bit i of seen marks property i.
 */
@Serializable
public final class ProviderContact {

    public static final Companion Companion = new Companion(null);
    public final String phone;
    public final String email;

    public ProviderContact() {
        this(0, null, null);
    }

    /**
     * Example: seen 2 with phone "p" and email "e" keeps only email and leaves phone null.
     */
    public ProviderContact(int seen, String phone, String email) {
        this.phone = (seen & 1) != 0 ? phone : null;
        this.email = (seen & 2) != 0 ? email : null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProviderContact)) {
            return false;
        }
        ProviderContact other = (ProviderContact) obj;
        // Two contacts are equal when both phone and email match, with null matching only null.
        return Intrinsics.areEqual(this.phone, other.phone) && Intrinsics.areEqual(this.email, other.email);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Example: phone null and email "e" (hash 101) give (0 * 31 + 0) * 31 + 101 = 101.
        result = result * 31 + (this.phone != null ? this.phone.hashCode() : 0);
        result = result * 31 + (this.email != null ? this.email.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null property prints as the text null.
        return "ProviderContact(" + "phone=" + this.phone + ", " + "email=" + this.email + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the singleton serializer for this type.
         */
        public final KSerializer<ProviderContact> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<ProviderContact> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        static {
            // Phone sits at index 0 and email at index 1. Both are optional, so a structure with
            // neither key decodes without error.
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.ProviderContact", INSTANCE, 2);
            descriptor.addElement("phone", true);
            descriptor.addElement("email", true);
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
            // The order must match the descriptor indices; both entries are nullable string
            // serializers.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public ProviderContact deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String phone = null;
            String email = null;
            int seen = 0;
            while (true) {
                // Decoding stops when the decoder returns -1.
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    // An explicit null phone still sets bit 1 and ends as null, the same as an
                    // absent key.
                    phone = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, phone);
                    seen |= 1;
                } else if (index == 1) {
                    email = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, email);
                    seen |= 2;
                } else {
                    // An unknown index aborts decoding with UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            // A phone or email that was never read stays null through the constructor's mask
            // check.
            return new ProviderContact(seen, phone, email);
        }

        @Override
        public void serialize(Encoder encoder, ProviderContact value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null property is left out unless the format asks for defaults.
            if (value.phone != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.phone);
            }
            if (value.email != null || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.email);
            }
            output.endStructure(serialDesc);
        }
    }
}
