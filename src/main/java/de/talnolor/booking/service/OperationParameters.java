package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.e;
import q.b.i;
import q.b.j.a;
import q.b.l.b;
import q.b.l.c;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import v.t.c.f_2;
import v.t.c.k;

/**
 * Non-final class that declares no properties, so it is encoded with a descriptor of 0 elements.
 */
@e
public class OperationParameters {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }

        public final KSerializer<OperationParameters> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public OperationParameters() {
    }

    /**
     * seen is ignored because there are no properties to fill.
     */
    public OperationParameters(int seen) {
    }

    public static final class $serializer implements w_2<OperationParameters> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // The element count of 0 matches the empty childSerializers array. Both must change
            // together if a property is added.
            $$serialDesc = new x0("de.talnolor.booking.service.OperationParameters", instance, 0);
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[0];
        }

        @Override
        public OperationParameters deserialize(Decoder decoder) {
            int seen;
            k.e(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            b inputDec = decoder.a(serialDesc);
            // Neither branch reads a value. Only the seen marker differs, and the constructor
            // ignores it.
            if (inputDec.q()) {
                seen = Integer.MAX_VALUE;
            } else {
                // No properties exist, so any index other than the end marker is unknown
                int index = inputDec.p(serialDesc);
                if (index != -1) {
                    throw new i(index);
                }
                seen = 0;
            }
            inputDec.b(serialDesc);
            return new OperationParameters(seen);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OperationParameters value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            c output = encoder.a(serialDesc);
            k.e(value, "self");
            k.e(output, "output");
            k.e(serialDesc, "serialDesc");
            // serialize only calls b on the output, so nothing from the instance is written.
            output.b(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OperationParameters) obj);
        }

        public OperationParameters patch(Decoder decoder, OperationParameters old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            a.v(this, decoder, old);
            throw null;
        }
    }
}
