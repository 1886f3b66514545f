/*
 * Models one offer as an optional id and an optional list of service offers and converts it with
 * the nested $serializer. The serializer reads elements by index, records each one it meets in a
 * seen mask, and builds the object through the constructor that takes the mask, which nulls any
 * element not met. The list is read and written through an ArrayListSerializer wrapping
 * ServiceOfferDto's own serializer, so each entry follows that class's rules. Writing skips a null
 * element unless the format asks for defaults. Equality and hashing depend on the id and on the
 * list's entries.
 */
package de.talnolor.booking.service;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.Intrinsics;

/**
 * One offer of an OfferResponseDto: an id and the service offers it bundles. Both may be absent
 * and then stay null.
 */
@Serializable
public final class OfferDto {
    /**
     * Null when the input had no id or an explicit null.
     */
    public final String id;
    /**
     * Holds ServiceOfferDto entries as decoded; the list itself is null when absent.
     */
    public final List<ServiceOfferDto> serviceOffers;

    /**
     * Mask 0 gives an offer with neither an id nor service offers.
     */
    public OfferDto() {
        this(0, null, null);
    }

    // Bits 1 and 2 of seen mark id and serviceOffers as present in the input.
    public OfferDto(int seen, String id, List serviceOffers) {
        // Example: seen 2 with id "a" and a one-entry list keeps the list and sets id to null;
        // seen 3 keeps both.
        this.id = (seen & 1) != 0 ? id : null;
        this.serviceOffers = (seen & 2) != 0 ? serviceOffers : null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfferDto)) {
            return false;
        }
        OfferDto other = (OfferDto) obj;
        // List equality compares entries one by one in order, so it relies on ServiceOfferDto's
        // equals.
        return Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.serviceOffers, other.serviceOffers);
    }

    @Override
    public int hashCode() {
        // Example: a null id and an empty list give 0 * 31 + 1 = 1, since an empty List hashes to
        // 1.
        return (this.id != null ? this.id.hashCode() : 0) * 31 + (this.serviceOffers != null ? this.serviceOffers.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "OfferDto(id=" + this.id + ", serviceOffers=" + this.serviceOffers + ")";
    }

    /**
     * Descriptor indices: 0 id, 1 serviceOffers.
     */
    public static final class $serializer implements GeneratedSerializer<OfferDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        static {
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OfferDto", INSTANCE, 2);
            // The elements are optional: a missing key leaves that property null instead of
            // failing.
            descriptor.addElement("id", true);
            descriptor.addElement("serviceOffers", true);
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
            // A nullable string for the id and a nullable list of ServiceOfferDto, in descriptor
            // order.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(ServiceOfferDto.$serializer.INSTANCE))};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public OfferDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String id = null;
            List serviceOffers = null;
            int seen = 0;
            while (true) {
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, id);
                    // The bit is set for an explicit null too, so a null and an absent id look
                    // alike afterwards.
                    seen |= 1;
                } else if (index == 1) {
                    // A new ArrayListSerializer wraps ServiceOfferDto's serializer on each call,
                    // and every entry is decoded by it.
                    serviceOffers = input.decodeNullableSerializableElement(serialDesc, 1, new ArrayListSerializer<>(ServiceOfferDto.$serializer.INSTANCE), serviceOffers);
                    seen |= 2;
                } else {
                    // Indices other than -1, 0 and 1 stop decoding with UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            return new OfferDto(seen, id, serviceOffers);
        }

        @Override
        public void serialize(Encoder encoder, OfferDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null property is left out unless the format asks for defaults.
            if (value.id != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.id);
            }
            if (value.serviceOffers != null || output.shouldEncodeElementDefault(serialDesc, 1)) {
                // With defaults requested, a null list is written as an explicit null rather than
                // left out.
                output.encodeNullableSerializableElement(serialDesc, 1, new ArrayListSerializer<>(ServiceOfferDto.$serializer.INSTANCE), value.serviceOffers);
            }
            output.endStructure(serialDesc);
        }
    }
}
