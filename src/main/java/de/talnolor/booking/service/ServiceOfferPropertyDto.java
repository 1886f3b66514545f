/*
 * Defines an immutable pair of nullable strings, key and value, with a kotlinx.serialization
 * serializer that ServiceOfferDto uses for the entries of its properties list. The $serializer
 * singleton holds a two-element descriptor with key at index 0 and value at index 1. serialize
 * omits null elements unless the format asks for defaults, and deserialize records which elements
 * it read in a two-bit mask handed to the masked constructor. Both elements are optional, so an
 * entry missing either string decodes with that string null.
 */
package de.talnolor.booking.service;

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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A key-value property of a service offer.
 */
@Serializable
public final class ServiceOfferPropertyDto {

    /**
     * Created through the marker constructor; Companion.serializer() is how callers reach the
     * serializer.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * key sits at descriptor index 0 with mask bit 0x1, and value sits at index 1 with bit 0x2;
     * either may be null.
     */
    public final String key;

    public final String value;

    /**
     * Both fields are null, which equals what deserialize yields for an empty structure.
     */
    public ServiceOfferPropertyDto() {
        key = null;
        value = null;
    }

    /**
     * Stateless singleton serializer; its descriptor, serialize and deserialize all share index 0
     * for key and 1 for value.
     */
    public static final class $serializer implements GeneratedSerializer<ServiceOfferPropertyDto> {

        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {}

        private static final SerialDescriptor $$serialDesc;

        static {
            // Two elements named after the fields, both added as optional so input missing either
            // one is accepted.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.ServiceOfferPropertyDto", INSTANCE, 2);
            serialDesc.addElement("key", true);
            serialDesc.addElement("value", true);
            $$serialDesc = serialDesc;
        }

        public ServiceOfferPropertyDto patch(Decoder decoder, ServiceOfferPropertyDto old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }

        @Override
        public void serialize(Encoder encoder, ServiceOfferPropertyDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // A null key is skipped unless the format asks for defaults, so a pair with only value
            // set normally encodes just the value element.
            if ((!Intrinsics.areEqual(value.key, null)) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.key);
            }
            if ((!Intrinsics.areEqual(value.value, null)) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.value);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Slots 0 and 1 both hold a nullable StringSerializer, matching key and value.
            KSerializer<?>[] kSerializerArr = new KSerializer[2];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            kSerializerArr[0] = BuiltinSerializersKt.getNullable(stringSerializer);
            kSerializerArr[1] = BuiltinSerializersKt.getNullable(stringSerializer);
            return kSerializerArr;
        }

        @Override
        public ServiceOfferPropertyDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String key;
            int seen;
            String value;
            // Without sequential decoding, elements are read in whatever order the decoder reports
            // them.
            if (!input.decodeSequentially()) {
                value = null;
                key = null;
                int seenSoFar = 0;
                // Fields may arrive in any order; each decoded field sets its bit in seen.
                while (true) {
                    final int decodeElementIndex = input.decodeElementIndex(serialDesc);
                    // -1 means no more elements; the bits gathered so far become the final mask.
                    if (decodeElementIndex == -1) {
                        seen = seenSoFar;
                        break;
                    }
                    // Index 1 reads value and index 0 reads key; any other index throws
                    // UnknownFieldException.
                    if (decodeElementIndex != 0) {
                        if (decodeElementIndex != 1) {
                            throw new UnknownFieldException(decodeElementIndex);
                        }
                        // The current value is passed as the previous one, so a repeated element
                        // is read again and its bit stays set.
                        value = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value);
                        seenSoFar |= 0x2;
                    }
                    else {
                        key = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, key);
                        seenSoFar |= 0x1;
                    }
                }
            }
            else {
                // Sequential input: all fields arrive in declaration order.
                final String decodedKey = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
                // In the sequential path, key has already been read into a temporary, and value
                // follows in index order.
                value = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, null);
                // All bits set, so both decoded values are kept even when null.
                seen = Integer.MAX_VALUE;
                key = decodedKey;
            }
            input.endStructure(serialDesc);
            // For input with only value present the mask is 0x2, so key is stored as null.
            return new ServiceOfferPropertyDto(seen, key, value);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }
    }

    /**
     * Used by the serializer; each bit of {@code seen1} tells whether the matching field was present in the input.
     */
    public ServiceOfferPropertyDto(int seen1, String key, String value) {
        // Bit 0x1 decides key and bit 0x2 decides value; a clear bit stores null without reading
        // the argument.
        if ((seen1 & 0x1) != 0) {
            this.key = key;
        } else {
            this.key = null;
        }
        if ((seen1 & 0x2) != 0) {
            this.value = value;
        }
        else {
            this.value = null;
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the shared singleton.
         */
        public final KSerializer<ServiceOfferPropertyDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true; otherwise both fields are compared with null-safe
        // equality.
        if (this != other) {
            if (other instanceof ServiceOfferPropertyDto) {
                final ServiceOfferPropertyDto serviceOfferPropertyDto = (ServiceOfferPropertyDto)other;
                return Intrinsics.areEqual(this.key, serviceOfferPropertyDto.key) && Intrinsics.areEqual(this.value, serviceOfferPropertyDto.value);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes key's hash, or 0 for null, times 31, plus value's hash. With key null and value
        // "a", the result is 0 * 31 + 97 = 97.
        final int n = ((this.key != null) ? this.key.hashCode() : 0) * 31;
        final String value = this.value;
        return n + ((value != null) ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Nulls appear as the text null, for example ServiceOfferPropertyDto(key=null, value=x).
        return "ServiceOfferPropertyDto(key=" + this.key + ", value=" + this.value + ")";
    }
}
