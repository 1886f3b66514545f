package de.talnolor.booking.service;

import java.util.List;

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

import u.b.a.a.a;

import v.t.c.f_2;
import v.t.c.k;

/**
 * Serializable holder of an id, an expiry string and a list of offers. Each of the three
 * properties may be absent, and an absent one stays null.
 */
@e
public final class OfferResponseDto {
    /**
     * Only serializer() on the Companion is shown. It always hands out the one shared $serializer
     * instance.
     */
    public static final Companion Companion = new Companion(null);
    public final String expires;
    public final String id;
    public final List<OfferDto> offers;

    public static final class Companion {
        public Companion() {
        }

        /**
         * The f_2 parameter is never read; this constructor only delegates to the no-argument one.
         */
        public Companion(f_2 marker) {
            this();
        }

        public final KSerializer<OfferResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Every property starts as null, the same state the decoding constructor produces when no bits
     * are set.
     */
    public OfferResponseDto() {
        this.id = null;
        this.expires = null;
        this.offers = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OfferResponseDto) {
                OfferResponseDto other = (OfferResponseDto) obj;
                // Two instances are equal when all three properties match pairwise, compared in
                // the order id, expires, offers.
                return k.a(this.id, other.id) && k.a(this.expires, other.expires) && k.a(this.offers, other.offers);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null property counts as 0, so an instance with every property null hashes to 0.
        String id = this.id;
        int offersHash = 0;
        // Each partial result is multiplied by 31 before the next term is added: ((idHash * 31) +
        // expiresHash) * 31 + offersHash. For example, id and offers null with an expires hash of
        // 7 gives 7 * 31 = 217.
        int idHash = (id != null ? id.hashCode() : 0) * 31;
        String expires = this.expires;
        int expiresHash = (idHash + (expires != null ? expires.hashCode() : 0)) * 31;
        List<OfferDto> offers = this.offers;
        if (offers != null) {
            offersHash = offers.hashCode();
        }
        return expiresHash + offersHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = a.i("OfferResponseDto(id=");
        builder.append(this.id);
        builder.append(", expires=");
        builder.append(this.expires);
        builder.append(", offers=");
        builder.append(this.offers);
        builder.append(")");
        return builder.toString();
    }

    // Each bit of seen marks a property that was present in the input
    public OfferResponseDto(int seen, String id, String expires, List offers) {
        // Bits 1, 2 and 4 belong to id, expires and offers, matching the descriptor indices 0, 1
        // and 2. For example, seen = 5 keeps id and offers and leaves expires null even if a value
        // was passed.
        if ((seen & 1) != 0) {
            this.id = id;
        } else {
            this.id = null;
        }
        if ((seen & 2) != 0) {
            this.expires = expires;
        } else {
            this.expires = null;
        }
        if ((seen & 4) != 0) {
            this.offers = offers;
        } else {
            this.offers = null;
        }
    }

    /**
     * The descriptor lists the properties in the order id, expires, offers. deserialize and
     * serialize address them by those indices, so the three must stay in step.
     */
    public static final class $serializer implements w_2<OfferResponseDto> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // The count of 3 must equal the number of h calls that follow.
            x0 descriptor = new x0("de.talnolor.booking.service.OfferResponseDto", instance, 3);
            // The true flag is passed for all three properties, and the constructor's bit tests
            // let any of them be missing from the input.
            descriptor.h("id", true);
            descriptor.h("expires", true);
            descriptor.h("offers", true);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The array order follows the descriptor indices 0, 1 and 2.
            return new KSerializer[]{q.b.j.a.t(j1.b), q.b.j.a.t(j1.b), q.b.j.a.t(new q.b.m.e<>(OfferDto.$serializer.INSTANCE))};
        }

        @Override
        public OfferResponseDto deserialize(Decoder decoder) {
            String id;
            String expires;
            int seen;
            List offers;
            k.e(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            b inputDec = decoder.a(serialDesc);
            // When this branch is taken, all three properties are read once by index. seen is then
            // Integer.MAX_VALUE, so every bit test in the constructor passes and all three values
            // are kept.
            if (inputDec.q()) {
                j1 stringSerializer = j1.b;
                id = inputDec.x(serialDesc, 0, stringSerializer);
                expires = inputDec.x(serialDesc, 1, stringSerializer);
                offers = inputDec.x(serialDesc, 2, new q.b.m.e<>(OfferDto.$serializer.INSTANCE));
                seen = Integer.MAX_VALUE;
            } else {
                id = null;
                expires = null;
                offers = null;
                seen = 0;
                while (true) {
                    // The loop runs until p returns -1. A repeated index passes the previous value
                    // to l and sets the same bit again. Any index above 2 throws i.
                    int index = inputDec.p(serialDesc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        id = inputDec.l(serialDesc, 0, j1.b, id);
                        seen |= 1;
                    } else if (index == 1) {
                        expires = inputDec.l(serialDesc, 1, j1.b, expires);
                        seen |= 2;
                    } else if (index == 2) {
                        offers = inputDec.l(serialDesc, 2, new q.b.m.e<>(OfferDto.$serializer.INSTANCE), offers);
                        seen |= 4;
                    } else {
                        throw new i(index);
                    }
                }
            }
            // b is called on inputDec only after the last property is read, in both branches.
            inputDec.b(serialDesc);
            return new OfferResponseDto(seen, id, expires, offers);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OfferResponseDto value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            c output = encoder.a(serialDesc);
            k.e(value, "self");
            k.e(output, "output");
            k.e(serialDesc, "serialDesc");
            // A property is written when it is non-null, or when o returns true for its index.
            // Otherwise it is left out of the output.
            if (!k.a(value.id, null) || output.o(serialDesc, 0)) {
                output.l(serialDesc, 0, j1.b, value.id);
            }
            if (!k.a(value.expires, null) || output.o(serialDesc, 1)) {
                output.l(serialDesc, 1, j1.b, value.expires);
            }
            if (!k.a(value.offers, null) || output.o(serialDesc, 2)) {
                output.l(serialDesc, 2, new q.b.m.e<>(OfferDto.$serializer.INSTANCE), value.offers);
            }
            output.b(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OfferResponseDto) obj);
        }

        public OfferResponseDto patch(Decoder decoder, OfferResponseDto old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            q.b.j.a.v(this, decoder, old);
            throw null;
        }
    }
}
