/*
 * Holds the optional provider contact of a Tier booking and makes it readable and writable with
 * kotlinx.serialization. The nested $serializer describes one optional element, "contact", and
 * writes it after the fields of BookingProperties. When reading, it builds a presence mask, and
 * the mask constructor uses that mask to decide whether contact is kept or left null.
 * Companion.serializer() hands out the single shared serializer instance. equals, hashCode and
 * toString depend only on contact.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class TierBookingProperties extends BookingProperties {
    public static final Companion Companion = new Companion(null);
    /**
     * Null when the contact element was absent from the input, or when the object came from the
     * no-argument constructor.
     */
    public final ProviderContact contact;

    // Used by the serializer: bit 0 of merged tells whether contact was present.
    public TierBookingProperties(int merged, ProviderContact contact) {
        // The same mask is handed to BookingProperties unchanged, before contact is set here.
        super(merged);
        // When bit 0 is clear the argument is ignored, so a non-null contact passed with a mask of
        // 0 still yields null.
        if ((merged & 1) != 0) {
            ProviderContact providerContact = contact;
            this.contact = providerContact;
            return;
        }
        this.contact = null;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the one shared $serializer, so lookups through the companion and direct uses of
         * INSTANCE get the same object.
         */
        public final KSerializer<TierBookingProperties> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TierBookingProperties)) {
            return false;
        }
        // Only contact is compared; fields held by BookingProperties take no part, and two
        // instances with null contacts are equal.
        return Intrinsics.areEqual(this.contact, ((TierBookingProperties) other).contact);
    }

    @Override
    public int hashCode() {
        ProviderContact providerContact = this.contact;
        // A null contact hashes to 0, which keeps hashCode consistent with equals treating two
        // nulls as equal.
        return providerContact != null ? providerContact.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TierBookingProperties(contact=");
        builder.append(this.contact);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Leaves contact null; BookingProperties gets no mask here and is built through its own
     * no-argument constructor.
     */
    public TierBookingProperties() {
        this.contact = null;
    }

    public static final class $serializer implements GeneratedSerializer<TierBookingProperties> {
        private static final SerialDescriptor $$serialDesc;
        public static final TierBookingProperties.$serializer INSTANCE = new TierBookingProperties.$serializer();

        static {
            // A descriptor with exactly one element, whose serial name is the fully qualified
            // class name.
            PluginGeneratedSerialDescriptor serialClassDescImpl = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.TierBookingProperties", INSTANCE, 1);
            // Passing true marks contact optional, so input without it still decodes and contact
            // ends up null.
            serialClassDescImpl.addElement("contact", true);
            $$serialDesc = serialClassDescImpl;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] serializers = new KSerializer[1];
            ProviderContact.$serializer provider_contact_serializer = ProviderContact.$serializer.INSTANCE;
            // The serializer is wrapped as nullable, so an explicit null value is accepted as well
            // as a missing element.
            serializers[0] = BuiltinSerializersKt.getNullable(provider_contact_serializer);
            return serializers;
        }

        @Override
        public void serialize(Encoder encoder, TierBookingProperties value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(desc, "serialDesc");
            // Fields from BookingProperties are written first, before element 0 of this class.
            BookingProperties.write$Self(value, output, desc);
            // A null contact is skipped unless the output format asks for default values to be
            // written; a non-null contact is always written.
            if (!Intrinsics.areEqual(value.contact, null) || output.shouldEncodeElementDefault(desc, 0)) {
                output.encodeNullableSerializableElement(desc, 0, ProviderContact.$serializer.INSTANCE, value.contact);
            }
            output.endStructure(desc);
        }

        public TierBookingProperties patch(Decoder decoder, TierBookingProperties old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }

        @Override
        public TierBookingProperties deserialize(Decoder decoder) {
            ProviderContact contact;
            int mask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            // In sequential mode the format delivers elements in declaration order, so contact is
            // read once. Integer.MAX_VALUE sets bit 0, so the constructor keeps the value.
            if (input.decodeSequentially()) {
                ProviderContact.$serializer provider_contact_serializer = ProviderContact.$serializer.INSTANCE;
                contact = input.decodeNullableSerializableElement(desc, 0, provider_contact_serializer, null);
                mask = Integer.MAX_VALUE;
            } else {
                ProviderContact decodedContact = null;
                int decodedMask = 0;
                while (true) {
                    // An index of -1 ends the structure; any index other than 0 aborts with
                    // UnknownFieldException.
                    int index = input.decodeElementIndex(desc);
                    if (index == -1) {
                        contact = decodedContact;
                        mask = decodedMask;
                        break;
                    } else if (index == 0) {
                        // A repeated contact element is decoded with the earlier value passed as
                        // previousValue, and the result replaces decodedContact.
                        decodedContact = input.decodeNullableSerializableElement(desc, 0, ProviderContact.$serializer.INSTANCE, decodedContact);
                        decodedMask |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(desc);
            // Example: input without contact leaves mask at 0, so the constructor stores null for
            // contact.
            return new TierBookingProperties(mask, contact);
        }
    }
}
