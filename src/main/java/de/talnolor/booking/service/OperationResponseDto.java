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
 * Serializable pair of an operation name and its parameter list. Either may be absent, and an
 * absent one stays null.
 */
@e
public final class OperationResponseDto {
    public static final Companion Companion = new Companion(null);
    public final String operation;
    public final List<ParameterDto> parameters;

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }

        public final KSerializer<OperationResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public OperationResponseDto() {
        this.operation = null;
        this.parameters = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OperationResponseDto) {
                OperationResponseDto other = (OperationResponseDto) obj;
                // Both properties are compared, operation first and then parameters.
                return k.a(this.operation, other.operation) && k.a(this.parameters, other.parameters);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String operation = this.operation;
        int parametersHash = 0;
        // The result is operationHash * 31 + parametersHash, with null counted as 0. For example,
        // operation null and a parameter list hashing to 5 gives 5.
        int operationHash = (operation != null ? operation.hashCode() : 0) * 31;
        List<ParameterDto> parameters = this.parameters;
        if (parameters != null) {
            parametersHash = parameters.hashCode();
        }
        return operationHash + parametersHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = a.i("OperationResponseDto(operation=");
        builder.append(this.operation);
        builder.append(", parameters=");
        builder.append(this.parameters);
        builder.append(")");
        return builder.toString();
    }

    // Each bit of seen marks a property that was present in the input
    public OperationResponseDto(int seen, String operation, List parameters) {
        // Bit 1 covers operation at index 0 and bit 2 covers parameters at index 1. For example,
        // seen = 2 keeps parameters and leaves operation null.
        if ((seen & 1) != 0) {
            this.operation = operation;
        } else {
            this.operation = null;
        }
        if ((seen & 2) != 0) {
            this.parameters = parameters;
        } else {
            this.parameters = null;
        }
    }

    public static final class $serializer implements w_2<OperationResponseDto> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // The count of 2 must match the two h calls below and the two entries in
            // childSerializers.
            x0 descriptor = new x0("de.talnolor.booking.service.OperationResponseDto", instance, 2);
            descriptor.h("operation", true);
            descriptor.h("parameters", true);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{q.b.j.a.t(j1.b), q.b.j.a.t(new q.b.m.e<>(ParameterDto.$serializer.INSTANCE))};
        }

        @Override
        public OperationResponseDto deserialize(Decoder decoder) {
            String operation;
            int seen;
            List parameters;
            k.e(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            b inputDec = decoder.a(serialDesc);
            // In this branch both properties are read once and seen becomes Integer.MAX_VALUE, so
            // both values are kept.
            if (inputDec.q()) {
                operation = inputDec.x(serialDesc, 0, j1.b);
                parameters = inputDec.x(serialDesc, 1, new q.b.m.e<>(ParameterDto.$serializer.INSTANCE));
                seen = Integer.MAX_VALUE;
            } else {
                operation = null;
                parameters = null;
                seen = 0;
                while (true) {
                    // The loop ends when p returns -1. A repeated index passes the prior value
                    // back to l, and an index above 1 throws i.
                    int index = inputDec.p(serialDesc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        operation = inputDec.l(serialDesc, 0, j1.b, operation);
                        seen |= 1;
                    } else if (index == 1) {
                        parameters = inputDec.l(serialDesc, 1, new q.b.m.e<>(ParameterDto.$serializer.INSTANCE), parameters);
                        seen |= 2;
                    } else {
                        throw new i(index);
                    }
                }
            }
            inputDec.b(serialDesc);
            return new OperationResponseDto(seen, operation, parameters);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OperationResponseDto value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            c output = encoder.a(serialDesc);
            k.e(value, "self");
            k.e(output, "output");
            k.e(serialDesc, "serialDesc");
            // Each property is written only when it is non-null, or when o returns true for its
            // index.
            if (!k.a(value.operation, null) || output.o(serialDesc, 0)) {
                output.l(serialDesc, 0, j1.b, value.operation);
            }
            if (!k.a(value.parameters, null) || output.o(serialDesc, 1)) {
                output.l(serialDesc, 1, new q.b.m.e<>(ParameterDto.$serializer.INSTANCE), value.parameters);
            }
            output.b(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OperationResponseDto) obj);
        }

        public OperationResponseDto patch(Decoder decoder, OperationResponseDto old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            q.b.j.a.v(this, decoder, old);
            throw null;
        }
    }
}
