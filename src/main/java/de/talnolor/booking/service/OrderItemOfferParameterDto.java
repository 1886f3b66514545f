/*
 * Holds a name and value pair for an ordered offer and converts it to and from
 * kotlinx.serialization formats. The nested serializer singleton is reached through
 * Companion.serializer(). It reads elements in whatever order the decoder yields them, records
 * which ones arrived in a bitmask, and passes that mask to the constructor, which keeps only the
 * marked values. Writing emits each element at its fixed descriptor index and skips nulls. equals,
 * hashCode and toString use both properties, and two nulls count as equal.
 */
package de.talnolor.booking.service;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * A parameter of an ordered offer, with the value that was given for it.
 * Every property is optional and stays null when absent; bit i of seen marks property i.
 */
@Serializable
public final class OrderItemOfferParameterDto {

    /**
     * Singleton through which callers obtain the serializer; it is created when the class loads.
     */
    public static final Companion Companion = new Companion(null);
    public final String name;
    public final String value;

    public OrderItemOfferParameterDto() {
        this(0, null, null);
    }

    /**
     * Example: (1, "color", "red") yields name "color" and value null, because bit 2 is clear,
     * while (3, "color", "red") keeps both. The no-argument constructor passes 0, so both stay
     * null.
     */
    public OrderItemOfferParameterDto(int seen, String name, String value) {
        this.name = (seen & 1) != 0 ? name : null;
        this.value = (seen & 2) != 0 ? value : null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderItemOfferParameterDto)) {
            return false;
        }
        OrderItemOfferParameterDto other = (OrderItemOfferParameterDto) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the left
        // value.
        return Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.value, other.value);
    }

    @Override
    public int hashCode() {
        // Nulls contribute 0. Example: name "a" (hash 97) and value null give 97 * 31 + 0 = 3007,
        // while name null and value "a" give 0 * 31 + 97 = 97, so the order of properties matters.
        int result = 0;
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.value != null ? this.value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OrderItemOfferParameterDto(" + "name=" + this.name + ", " + "value=" + this.value + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Only forwards to the no-argument constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<OrderItemOfferParameterDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<OrderItemOfferParameterDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        static {
            // The element order here fixes indices 0 and 1, which deserialize, serialize and
            // childSerializers rely on. The true flag marks each element optional, so a missing
            // key does not fail decoding.
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OrderItemOfferParameterDto", INSTANCE, 2);
            descriptor.addElement("name", true);
            descriptor.addElement("value", true);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One nullable string serializer per element, in descriptor order, so an explicit null
            // in the input is accepted.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public OrderItemOfferParameterDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String name = null;
            String value = null;
            int seen = 0;
            while (true) {
                // The decoder reports element indices in input order, and -1 means the structure
                // has no more elements.
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    // The current value is passed in as the previous one. The bit is set even when
                    // the input holds an explicit null, which gives the same null as an absent
                    // key.
                    name = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, name);
                    seen |= 1;
                } else if (index == 1) {
                    value = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value);
                    seen |= 2;
                } else {
                    // An index other than 0 or 1 aborts decoding.
                    throw new UnknownFieldException(index);
                }
            }
            // endStructure must follow the loop so the decoder finishes the structure before the
            // object is built.
            input.endStructure(serialDesc);
            return new OrderItemOfferParameterDto(seen, name, value);
        }

        @Override
        public void serialize(Encoder encoder, OrderItemOfferParameterDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null property is left out unless the format asks for defaults.
            if (value.name != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.name);
            }
            if (value.value != null || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.value);
            }
            output.endStructure(serialDesc);
        }
    }
}
