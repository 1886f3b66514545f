package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.b;
import q.b.e;
import q.b.i;
import q.b.l.c;
import q.b.m.j1;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import u.b.a.a.a;

import v.t.c.f_2;
import v.t.c.k;

/**
 * Serializable wrapper around a single required operationId.
 */
@e
public final class OperationIdResponseDto {
    public static final Companion Companion = new Companion(null);
    public final String operationId;

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }

        public final KSerializer<OperationIdResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OperationIdResponseDto) {
                // Equality and hashCode depend only on operationId; a null operationId hashes to
                // 0.
                return k.a(this.operationId, ((OperationIdResponseDto) obj).operationId);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String operationId = this.operationId;
        return operationId != null ? operationId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return a.h(a.i("OperationIdResponseDto(operationId="), this.operationId, ")");
    }

    // The operationId property is required, so bit 0 of seen must be set
    public OperationIdResponseDto(int seen, String operationId) {
        if ((seen & 1) != 0) {
            this.operationId = operationId;
        } else {
            throw new b("operationId");
        }
    }

    public static final class $serializer implements w_2<OperationIdResponseDto> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            x0 descriptor = new x0("de.talnolor.booking.service.OperationIdResponseDto", instance, 1);
            // The false flag is passed here, in contrast to the true flag used for the optional
            // properties of the other DTOs.
            descriptor.h("operationId", false);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{j1.b};
        }

        @Override
        public OperationIdResponseDto deserialize(Decoder decoder) {
            String operationId;
            int seen;
            k.e(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            q.b.l.b inputDec = decoder.a(serialDesc);
            // In this branch the single property is read directly and seen becomes
            // Integer.MAX_VALUE, so the required check in the constructor always passes.
            if (inputDec.q()) {
                operationId = inputDec.j(serialDesc, 0);
                seen = Integer.MAX_VALUE;
            } else {
                operationId = null;
                seen = 0;
                // If the input ends before index 0 is reached, seen stays 0 and the constructor
                // throws. A repeated index 0 keeps the last value read, and any other index throws
                // i.
                while (true) {
                    int index = inputDec.p(serialDesc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        operationId = inputDec.j(serialDesc, 0);
                        seen |= 1;
                    } else {
                        throw new i(index);
                    }
                }
            }
            inputDec.b(serialDesc);
            return new OperationIdResponseDto(seen, operationId);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OperationIdResponseDto value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            c output = encoder.a(serialDesc);
            k.e(value, "self");
            k.e(output, "output");
            k.e(serialDesc, "serialDesc");
            // operationId is always written, without the null-or-o check used for the optional
            // properties of the other DTOs.
            output.C(serialDesc, 0, value.operationId);
            output.b(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OperationIdResponseDto) obj);
        }

        public OperationIdResponseDto patch(Decoder decoder, OperationIdResponseDto old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            q.b.j.a.v(this, decoder, old);
            throw null;
        }
    }
}
