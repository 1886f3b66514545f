package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.e;
import q.b.j.a;
import q.b.m.r_2;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import v.t.c.f_2;
import v.t.c.k;

/**
 * Sort direction.
 */
@e
public enum OrderBy {
    /**
     * Declaration order fixes the wire value: serialize writes the ordinal and deserialize indexes
     * values() with it, so reordering or inserting constants changes what existing data means.
     */
    ASC, DESC;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        public Companion(f_2 marker) {
        }

        public final KSerializer<OrderBy> serializer() {
            return $serializer.INSTANCE;
        }

    }

    public static final class $serializer implements w_2<OrderBy> {

        public static final $serializer INSTANCE = new $serializer();

        public OrderBy patch(Decoder decoder, OrderBy old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            a.v(this, decoder, old);
            // Patching is not supported: the call is expected to fail first, and the throw ends
            // the method either way.
            throw null;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        public Object patch(Decoder decoder, Object old) {
            return this.patch(decoder, (OrderBy) old);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[0];
        }

        @Override
        public OrderBy deserialize(Decoder decoder) {
            k.e(decoder, "decoder");
            // An index outside 0..1 makes values() throw ArrayIndexOutOfBoundsException; the index
            // comes from the descriptor built below.
            return OrderBy.values()[decoder.o($$serialDesc)];
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OrderBy value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            // Written as the ordinal, so ASC is 0 and DESC is 1.
            encoder.n($$serialDesc, value.ordinal());
        }

        private static final SerialDescriptor $$serialDesc;

        static {
            // The element count of 2 and the order of the names must match the constants above.
            x0 pluginDesc = new r_2("de.talnolor.booking.service.OrderBy", 2);
            pluginDesc.h("ASC", false);
            pluginDesc.h("DESC", false);
            $$serialDesc = pluginDesc;
        }

        private $serializer() {
        }
    }
}
