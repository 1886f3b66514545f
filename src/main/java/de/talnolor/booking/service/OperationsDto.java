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
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import u.b.a.a.a;

import v.t.c.f_2;
import v.t.c.k;

/**
 * Serializable wrapper for a list of OperationResponseDto. The list may be absent, and then stays
 * null.
 */
@e
public final class OperationsDto {
    public static final Companion Companion = new Companion(null);
    public final List<OperationResponseDto> operations;

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }

        public final KSerializer<OperationsDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public OperationsDto() {
        this.operations = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OperationsDto) {
                // Equality and hashCode depend only on the list; a null list hashes to 0.
                return k.a(this.operations, ((OperationsDto) obj).operations);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<OperationResponseDto> list = this.operations;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = a.i("OperationsDto(operations=");
        builder.append(this.operations);
        builder.append(")");
        return builder.toString();
    }

    // Bit 0 of seen marks whether the operations property was present in the input
    public OperationsDto(int seen, List list) {
        // Only bit 1 is tested, so seen = Integer.MAX_VALUE from the all-at-once branch also keeps
        // the list.
        if ((seen & 1) != 0) {
            this.operations = list;
        } else {
            this.operations = null;
        }
    }

    public static final class $serializer implements w_2<OperationsDto> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // The single element is registered with the true flag, which matches the constructor
            // leaving the list null when bit 1 is missing.
            x0 descriptor = new x0("de.talnolor.booking.service.OperationsDto", instance, 1);
            descriptor.h("operations", true);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{q.b.j.a.t(new q.b.m.e<>(OperationResponseDto.$serializer.INSTANCE))};
        }

        @Override
        public OperationsDto deserialize(Decoder decoder) {
            int seen;
            List list;
            k.e(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            b inputDec = decoder.a(serialDesc);
            // In this branch index 0 is read once and seen is set to Integer.MAX_VALUE.
            if (inputDec.q()) {
                list = inputDec.x(serialDesc, 0, new q.b.m.e<>(OperationResponseDto.$serializer.INSTANCE));
                seen = Integer.MAX_VALUE;
            } else {
                list = null;
                seen = 0;
                while (true) {
                    // The loop ends when p returns -1. A repeated index 0 passes the previous list
                    // back to l, and any other index throws i.
                    int index = inputDec.p(serialDesc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        list = inputDec.l(serialDesc, 0, new q.b.m.e<>(OperationResponseDto.$serializer.INSTANCE), list);
                        seen |= 1;
                    } else {
                        throw new i(index);
                    }
                }
            }
            inputDec.b(serialDesc);
            return new OperationsDto(seen, list);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OperationsDto value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            c output = encoder.a(serialDesc);
            k.e(value, "self");
            k.e(output, "output");
            k.e(serialDesc, "serialDesc");
            // The list is written only when it is non-null, or when o returns true for index 0.
            // Otherwise nothing is written before b is called.
            if (!k.a(value.operations, null) || output.o(serialDesc, 0)) {
                output.l(serialDesc, 0, new q.b.m.e<>(OperationResponseDto.$serializer.INSTANCE), value.operations);
            }
            output.b(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OperationsDto) obj);
        }

        public OperationsDto patch(Decoder decoder, OperationsDto old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            q.b.j.a.v(this, decoder, old);
            throw null;
        }
    }
}
