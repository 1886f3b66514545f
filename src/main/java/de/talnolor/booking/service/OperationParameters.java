/*
 * Describes a structure with no properties and lets kotlinx.serialization encode and decode it as
 * such. Its $serializer builds a descriptor with zero elements and writes only the opening and
 * closing of the structure. On reading, it accepts nothing but a structure that ends immediately.
 * The seen mask carries no information here, so both constructors build the same empty object.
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Unlike the sibling types this class is not final, but its serializer reads and writes no
 * properties of any subclass.
 */
@Serializable
public class OperationParameters {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<OperationParameters> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public OperationParameters() {
    }

    /**
     * Seen is ignored because there are no property bits to check.
     */
    public OperationParameters(int seen) {
    }

    public static final class $serializer implements GeneratedSerializer<OperationParameters> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // The descriptor is created with an element count of 0, so no addElement calls follow.
            $$serialDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OperationParameters", instance, 0);
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The array holds one entry per element, and there are none.
            return new KSerializer[0];
        }

        @Override
        public OperationParameters deserialize(Decoder decoder) {
            int seen;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder inputDec = decoder.beginStructure(serialDesc);
            if (inputDec.decodeSequentially()) {
                // Sequential mode has no elements to read. The all-ones mask is passed on and
                // ignored by the constructor.
                seen = Integer.MAX_VALUE;
            } else {
                // No properties exist, so any index other than the end marker is unknown
                int index = inputDec.decodeElementIndex(serialDesc);
                // A single read is enough because nothing may come before the end marker. The
                // first element found stops decoding.
                if (index != -1) {
                    throw new UnknownFieldException(index);
                }
                seen = 0;
            }
            inputDec.endStructure(serialDesc);
            return new OperationParameters(seen);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OperationParameters value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // Only the beginning and end of the structure are written, which yields an empty
            // object such as {} in JSON.
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OperationParameters) obj);
        }

        public OperationParameters patch(Decoder decoder, OperationParameters old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }
    }
}
