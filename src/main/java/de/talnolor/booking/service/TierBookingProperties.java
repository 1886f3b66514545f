package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.e;
import q.b.i;
import q.b.l.b;
import q.b.l.c;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import u.b.a.a.a;

import v.t.c.f_2;
import v.t.c.k;

/**
 * Only contact is serialized at this level. Its presence is tracked as bit 0 (value 1) of the mask
 * passed to the constructor.
 */
@e
public final class TierBookingProperties extends BookingProperties {
    public static final Companion Companion = new Companion(null);
    public final ProviderContact contact;

    // Used by the serializer: bit 0 of merged tells whether contact was present.
    public TierBookingProperties(int merged, ProviderContact contact) {
        // The same mask goes to BookingProperties, so the superclass reads its bits from this
        // value as well.
        super(merged);
        if ((merged & 1) != 0) {
            ProviderContact providerContact = contact;
            this.contact = providerContact;
            return;
        }
        // Bit 0 clear means contact was absent from the input. Any passed value is ignored and the
        // field is null.
        this.contact = null;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
        }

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
        // Only contact is compared, so state held in BookingProperties does not affect equality.
        // hashCode follows the same rule.
        return k.a(this.contact, ((TierBookingProperties) other).contact);
    }

    @Override
    public int hashCode() {
        ProviderContact providerContact = this.contact;
        // A null contact hashes to 0. This keeps hashCode consistent with equals, where two null
        // contacts compare equal.
        return providerContact != null ? providerContact.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = a.i("TierBookingProperties(contact=");
        builder.append(this.contact);
        builder.append(")");
        return builder.toString();
    }

    public TierBookingProperties() {
        this.contact = null;
    }

    public static final class $serializer implements w_2<TierBookingProperties> {
        private static final SerialDescriptor $$serialDesc;
        public static final TierBookingProperties.$serializer INSTANCE = new TierBookingProperties.$serializer();

        static {
            // The class name is a string literal here, so moving or renaming the class leaves it
            // unchanged. The 1 matches the single element at index 0.
            x0 serialClassDescImpl = new x0("de.talnolor.booking.service.TierBookingProperties", INSTANCE, 1);
            serialClassDescImpl.h("contact", true);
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
            return y0.a;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] serializers = new KSerializer[1];
            ProviderContact.$serializer provider_contact_serializer = ProviderContact.$serializer.INSTANCE;
            serializers[0] = q.b.j.a.t(provider_contact_serializer);
            return serializers;
        }

        @Override
        public void serialize(Encoder encoder, TierBookingProperties value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor desc = getDescriptor();
            c output = encoder.a(desc);
            k.e(value, "self");
            k.e(output, "output");
            k.e(desc, "serialDesc");
            // Superclass data is handed to output before contact is written.
            BookingProperties.a(value, output, desc);
            // contact is written when it is non-null or when output.o(desc, 0) returns true.
            // Otherwise it is omitted and reads back as null.
            if (!k.a(value.contact, (Object) null) || output.o(desc, 0)) {
                output.l(desc, 0, ProviderContact.$serializer.INSTANCE, value.contact);
            }
            output.b(desc);
        }

        public TierBookingProperties patch(Decoder decoder, TierBookingProperties old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            q.b.j.a.v(this, decoder, old);
            throw null;
        }

        @Override
        public TierBookingProperties deserialize(Decoder decoder) {
            ProviderContact contact;
            int mask;
            k.e(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            b input = decoder.a(desc);
            if (input.q()) {
                ProviderContact.$serializer provider_contact_serializer = ProviderContact.$serializer.INSTANCE;
                contact = input.x(desc, 0, provider_contact_serializer);
                // With every bit set, the constructor keeps contact exactly as decoded.
                mask = Integer.MAX_VALUE;
            } else {
                ProviderContact decodedContact = null;
                int decodedMask = 0;
                while (true) {
                    int index = input.p(desc);
                    // -1 ends the element sequence. Index 0 is the only element index; any other
                    // index throws.
                    if (index == -1) {
                        contact = decodedContact;
                        mask = decodedMask;
                        break;
                    } else if (index == 0) {
                        decodedContact = input.l(desc, 0, ProviderContact.$serializer.INSTANCE, decodedContact);
                        // A repeated index 0 sets the same bit again and the last decoded value
                        // wins. The mask ends as 1 if contact was seen, else 0.
                        decodedMask |= 1;
                    } else {
                        throw new i(index);
                    }
                }
            }
            input.b(desc);
            return new TierBookingProperties(mask, contact);
        }
    }
}
