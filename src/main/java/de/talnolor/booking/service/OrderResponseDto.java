/*
 * Represents one listed order with its number, creation time, status and list of items, and
 * converts it to and from kotlinx.serialization formats. The nested serializer singleton decodes
 * the four elements by descriptor index and ORs a bit into seen for each one read. It then hands
 * seen to the constructor, which drops any value whose bit is clear. The items list goes through
 * one list serializer, built from the item type's companion serializer and shared by decoding,
 * encoding and childSerializers. equals and hashCode cover all four properties in declaration
 * order.
 */
package de.talnolor.booking.service;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import java.util.List;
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
 * One order as the backend lists it.
 * Every property is optional and stays null when absent; bit i of seen marks property i.
 */
@Serializable
public final class OrderResponseDto {

    public static final Companion Companion = new Companion(null);
    public final String orderNumber;
    public final String createdAt;
    public final String status;
    /** The items of the order (the vehicle's offer and booking). */
    public final List<TierOrderItemResponseDto> items;

    public OrderResponseDto() {
        this(0, null, null, null, null);
    }

    /**
     * Bits 1, 2, 4 and 8 guard orderNumber, createdAt, status and items. Example: seen 5 (1 + 4)
     * keeps orderNumber and status and sets createdAt and items to null, whatever values were
     * passed.
     */
    public OrderResponseDto(int seen, String orderNumber, String createdAt, String status, List<TierOrderItemResponseDto> items) {
        this.orderNumber = (seen & 1) != 0 ? orderNumber : null;
        this.createdAt = (seen & 2) != 0 ? createdAt : null;
        this.status = (seen & 4) != 0 ? status : null;
        this.items = (seen & 8) != 0 ? items : null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderResponseDto)) {
            return false;
        }
        OrderResponseDto other = (OrderResponseDto) obj;
        // Items compare through List.equals, so two orders match only when their item lists hold
        // equal elements in the same order; two null lists are equal.
        return Intrinsics.areEqual(this.orderNumber, other.orderNumber) && Intrinsics.areEqual(this.createdAt, other.createdAt) && Intrinsics.areEqual(this.status, other.status) && Intrinsics.areEqual(this.items, other.items);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each step multiplies by 31 before adding the next property's hash, with 0 for null.
        // Example: with only status "A" (hash 65) set, the result is ((0 * 31 + 0) * 31 + 65) * 31
        // + 0 = 2015.
        result = result * 31 + (this.orderNumber != null ? this.orderNumber.hashCode() : 0);
        result = result * 31 + (this.createdAt != null ? this.createdAt.hashCode() : 0);
        result = result * 31 + (this.status != null ? this.status.hashCode() : 0);
        result = result * 31 + (this.items != null ? this.items.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The items list prints through its own toString, so each element's string form appears
        // inline.
        return "OrderResponseDto(" + "orderNumber=" + this.orderNumber + ", " + "createdAt=" + this.createdAt + ", " + "status=" + this.status + ", " + "items=" + this.items + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared singleton rather than creating a serializer per call.
         */
        public final KSerializer<OrderResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<OrderResponseDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;
        /**
         * Java runs static initializers in textual order, so INSTANCE and this list serializer
         * exist before the static block builds the descriptor. Keeping one instance means the list
         * serializer is built only once.
         */
        private static final KSerializer<List<TierOrderItemResponseDto>> ITEMS = BuiltinSerializersKt.ListSerializer(TierOrderItemResponseDto.Companion.serializer());

        static {
            // The four element names are the keys used in the encoded form, and their order sets
            // indices 0 to 3. All four are optional, so an input with none of them decodes to an
            // instance whose properties are all null.
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OrderResponseDto", INSTANCE, 4);
            descriptor.addElement("orderNumber", true);
            descriptor.addElement("createdAt", true);
            descriptor.addElement("status", true);
            descriptor.addElement("items", true);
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
            // Entries follow descriptor order; the last one wraps ITEMS as nullable so an explicit
            // null list is accepted.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(ITEMS)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public OrderResponseDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String orderNumber = null;
            String createdAt = null;
            String status = null;
            List<TierOrderItemResponseDto> items = null;
            int seen = 0;
            while (true) {
                // A return of -1 ends the loop once the decoder has no further elements.
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    orderNumber = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, orderNumber);
                    seen |= 1;
                } else if (index == 1) {
                    createdAt = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, createdAt);
                    seen |= 2;
                } else if (index == 2) {
                    status = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, status);
                    seen |= 4;
                } else if (index == 3) {
                    // The list decoded so far, null on the first occurrence, is passed to the list
                    // serializer as the previous value.
                    items = input.decodeNullableSerializableElement(serialDesc, 3, ITEMS, items);
                    seen |= 8;
                } else {
                    // Any index beyond 3 aborts decoding with an exception.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            // Elements that never appeared leave their bit clear, so the constructor stores null
            // for them.
            return new OrderResponseDto(seen, orderNumber, createdAt, status, items);
        }

        @Override
        public void serialize(Encoder encoder, OrderResponseDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null property is left out unless the format asks for defaults.
            if (value.orderNumber != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.orderNumber);
            }
            if (value.createdAt != null || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.createdAt);
            }
            if (value.status != null || output.shouldEncodeElementDefault(serialDesc, 2)) {
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, value.status);
            }
            if (value.items != null || output.shouldEncodeElementDefault(serialDesc, 3)) {
                // Items are written with the same shared list serializer that decoding uses, so
                // both directions use one encoded shape.
                output.encodeNullableSerializableElement(serialDesc, 3, ITEMS, value.items);
            }
            output.endStructure(serialDesc);
        }
    }
}
