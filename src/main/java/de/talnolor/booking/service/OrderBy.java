/*
 * Defines the two sort directions and the kotlinx.serialization serializer that reads and writes
 * them. The Companion hands out one shared $serializer, whose descriptor lists the element names
 * ASC and DESC in declaration order. Encoding writes a constant's ordinal, and decoding maps the
 * index the decoder returns back through values(), so the descriptor order and the constant order
 * must stay the same.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sort direction.
 */
@Serializable
public enum OrderBy {
    ASC, DESC;

    /**
     * Static entry point, so callers obtain the serializer as OrderBy.Companion.serializer().
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        /**
         * Overload with a marker argument; the static field above passes null to it, and it does
         * nothing else.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        public final KSerializer<OrderBy> serializer() {
            return $serializer.INSTANCE;
        }

    }

    public static final class $serializer implements GeneratedSerializer<OrderBy> {

        /**
         * One stateless instance; the descriptor it returns is static, so every caller shares it.
         */
        public static final $serializer INSTANCE = new $serializer();

        public OrderBy patch(Decoder decoder, OrderBy old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // An enum has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public Object patch(Decoder decoder, Object old) {
            return this.patch(decoder, (OrderBy) old);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Enum constants have no nested elements, hence zero child serializers.
            return new KSerializer[0];
        }

        @Override
        public OrderBy deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            // decodeEnum yields an element index of $$serialDesc; for the name DESC that is 1, and
            // values()[1] is DESC.
            return OrderBy.values()[decoder.decodeEnum($$serialDesc)];
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OrderBy value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // The ordinal equals the descriptor index because elements are added in constant
            // order: ASC is 0, DESC is 1.
            encoder.encodeEnum($$serialDesc, value.ordinal());
        }

        private static final SerialDescriptor $$serialDesc;

        static {
            // The count 2 must equal the number of addElement calls below; both names are added
            // with optional set to false.
            PluginGeneratedSerialDescriptor pluginDesc = new EnumDescriptor("de.talnolor.booking.service.OrderBy", 2);
            pluginDesc.addElement("ASC", false);
            pluginDesc.addElement("DESC", false);
            $$serialDesc = pluginDesc;
        }

        private $serializer() {
        }
    }
}
