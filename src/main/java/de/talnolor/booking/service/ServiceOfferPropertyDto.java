package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.e;
import q.b.i;
import q.b.l.b;
import q.b.l.c;
import q.b.m.j1;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import v.t.c.f_2;
import v.t.c.k;

/**
 * A key-value property of a service offer.
 */
@e
public final class ServiceOfferPropertyDto {

    public static final Companion Companion = new Companion(null);

    public final String key;

    public final String value;

    /**
     * Both fields are null, the same state the seen-based constructor gives for seen1 = 0.
     */
    public ServiceOfferPropertyDto() {
        key = null;
        value = null;
    }

    public static final class $serializer implements w_2<ServiceOfferPropertyDto> {

        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {}

        private static final SerialDescriptor $$serialDesc;

        static {
            // The 2 must match the two h calls and the array size in childSerializers. Throughout
            // this class key is element 0 (bit 0x1) and value is element 1 (bit 0x2).
            x0 serialDesc = new x0("de.talnolor.booking.service.ServiceOfferPropertyDto", INSTANCE, 2);
            serialDesc.h("key", true);
            serialDesc.h("value", true);
            $$serialDesc = serialDesc;
        }

        public ServiceOfferPropertyDto patch(Decoder decoder, ServiceOfferPropertyDto old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            q.b.j.a.v(this, decoder, old);
            throw null;
        }

        @Override
        public void serialize(Encoder encoder, ServiceOfferPropertyDto value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            c output = encoder.a(serialDesc);
            k.e(value, "self");
            k.e(output, "output");
            k.e(serialDesc, "serialDesc");
            if ((!k.a(value.key, null)) || output.o(serialDesc, 0)) {
                output.l(serialDesc, 0, j1.b, value.key);
            }
            if ((!k.a(value.value, null)) || output.o(serialDesc, 1)) {
                output.l(serialDesc, 1, j1.b, value.value);
            }
            output.b(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] kSerializerArr = new KSerializer[2];
            j1 stringSerializer = j1.b;
            kSerializerArr[0] = q.b.j.a.t(stringSerializer);
            kSerializerArr[1] = q.b.j.a.t(stringSerializer);
            return kSerializerArr;
        }

        @Override
        public ServiceOfferPropertyDto deserialize(Decoder decoder) {
            k.e(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            b input = decoder.a(serialDesc);
            String key;
            int seen;
            String value;
            if (!input.q()) {
                value = null;
                key = null;
                // seen is assigned only when the loop ends, which makes it definitely assigned on
                // both branches before the return; seenSoFar collects the bits until then.
                int seenSoFar = 0;
                // Fields may arrive in any order; each decoded field sets its bit in seen.
                while (true) {
                    final int decodeElementIndex = input.p(serialDesc);
                    if (decodeElementIndex == -1) {
                        seen = seenSoFar;
                        break;
                    }
                    // Any index other than 0 or 1 throws i with that index. Input holding only
                    // value ends with seen = 2, leaving key null.
                    if (decodeElementIndex != 0) {
                        if (decodeElementIndex != 1) {
                            throw new i(decodeElementIndex);
                        }
                        value = input.l(serialDesc, 1, j1.b, value);
                        seenSoFar |= 0x2;
                    }
                    else {
                        key = input.l(serialDesc, 0, j1.b, key);
                        seenSoFar |= 0x1;
                    }
                }
            }
            else {
                // Sequential input: all fields arrive in declaration order.
                final String decodedKey = input.x(serialDesc, 0, j1.b);
                // key (element 0) was read first to keep index order; it waits in decodedKey and
                // is moved into key afterward.
                value = input.x(serialDesc, 1, j1.b);
                // Integer.MAX_VALUE sets both field bits, so both decoded values are kept.
                seen = Integer.MAX_VALUE;
                key = decodedKey;
            }
            input.b(serialDesc);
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

        public Companion(f_2 marker) {
        }

        public final KSerializer<ServiceOfferPropertyDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public boolean equals(Object other) {
        // Identity gives true, another class or null gives false, and otherwise key and value must
        // both pass k.a. hashCode covers the same two fields.
        if (this != other) {
            if (other instanceof ServiceOfferPropertyDto) {
                final ServiceOfferPropertyDto serviceOfferPropertyDto = (ServiceOfferPropertyDto)other;
                return k.a(this.key, serviceOfferPropertyDto.key) && k.a(this.value, serviceOfferPropertyDto.value);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is key hash times 31 plus value hash, with null counting as 0. Key null with
        // a value hash of 5 gives 5, and a key hash of 2 with value null gives 62.
        final int n = ((this.key != null) ? this.key.hashCode() : 0) * 31;
        final String value = this.value;
        return n + ((value != null) ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ServiceOfferPropertyDto(key=" + this.key + ", value=" + this.value + ")";
    }
}
