/*
 * Holds one page of order results, made of a page-metadata object plus a list of orders, and
 * converts it to and from any kotlinx.serialization format. The nested $serializer describes two
 * required elements, page at index 0 and items at index 1. Encoding and decoding both walk these
 * elements in index order through a composite encoder or decoder. Decoding records which elements
 * arrived in a bit mask and passes it to the mask-taking constructor, which rejects the input
 * unless both bits are set. Companion.serializer returns the one shared serializer instance.
 */
package de.talnolor.booking.service;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class OrdersListResponseDto {
    public static final Companion Companion = new Companion(null);
    /**
     * Declared first here but registered as element 1; the descriptor index, not the field order,
     * decides where it sits in the encoded form.
     */
    public final List<OrderResponseDto> items;
    public final PageResponseDto page;

    public static final class $serializer implements GeneratedSerializer<OrdersListResponseDto> {
        public static final OrdersListResponseDto.$serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Both elements are added with optional set to false, so neither has a default and a
            // missing one ends decoding with MissingFieldException. The order of addElement calls
            // fixes indices 0 and 1, which every encode and decode call below relies on.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OrdersListResponseDto", serializer, 2);
            serialDescriptor.addElement("page", false);
            serialDescriptor.addElement("items", false);
            $$serialDesc = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Serializers are listed in descriptor index order; the list serializer wraps the
            // order serializer so each entry of items is handled by it.
            return new KSerializer[]{PageResponseDto.$serializer.INSTANCE, new ArrayListSerializer<>(OrderResponseDto.$serializer.INSTANCE)};
        }

        @Override
        public OrdersListResponseDto deserialize(Decoder decoder) {
            PageResponseDto page;
            int seenMask;
            List items;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Formats that supply every element in index order are read straight through without
            // index lookups; the mask is then all ones, so the constructor's presence checks pass.
            if (input.decodeSequentially()) {
                page = input.decodeSerializableElement(descriptor, 0, PageResponseDto.$serializer.INSTANCE, null);
                items = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(OrderResponseDto.$serializer.INSTANCE), null);
                seenMask = Integer.MAX_VALUE;
            } else {
                boolean reading = true;
                int mask = 0;
                items = null;
                page = null;
                while (reading) {
                    // -1 is CompositeDecoder.DECODE_DONE. Passing the earlier value as the old
                    // argument lets a repeated element be decoded against what was read before.
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        page = input.decodeSerializableElement(descriptor, 0, PageResponseDto.$serializer.INSTANCE, page);
                        mask |= 1;
                    } else if (index == 1) {
                        items = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(OrderResponseDto.$serializer.INSTANCE), items);
                        mask |= 2;
                    } else {
                        // An index outside 0..1 means the input does not match this descriptor, so
                        // decoding stops.
                        throw new UnknownFieldException(index);
                    }
                }
                seenMask = mask;
            }
            // endStructure has to follow the last element so the format consumes the end of the
            // object before the instance is built.
            input.endStructure(descriptor);
            // Example: input holding only page gives mask 1, and the constructor throws
            // MissingFieldException naming items.
            return new OrdersListResponseDto(seenMask, page, items);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        public OrdersListResponseDto patch(Decoder decoder, OrdersListResponseDto ordersListResponseDto) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(ordersListResponseDto, "old");
            throw null;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, OrdersListResponseDto ordersListResponseDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(ordersListResponseDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Intrinsics.checkNotNullParameter(ordersListResponseDto, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            // Both elements are written unconditionally, with no default check, because neither
            // has a default.
            output.encodeSerializableElement(descriptor, 0, PageResponseDto.$serializer.INSTANCE, ordersListResponseDto.page);
            output.encodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(OrderResponseDto.$serializer.INSTANCE), ordersListResponseDto.items);
            output.endStructure(descriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
        }

        public final KSerializer<OrdersListResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OrdersListResponseDto) {
                OrdersListResponseDto ordersListResponseDto = (OrdersListResponseDto) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, so the
                // lists compare element by element.
                if (!Intrinsics.areEqual(this.page, ordersListResponseDto.page) || !Intrinsics.areEqual(this.items, ordersListResponseDto.items)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        PageResponseDto pageResponseDto = this.page;
        int itemsHash = 0;
        // Combines as page hash times 31 plus items hash, with null counting as 0; a page hash of
        // 2 and an items hash of 5 give 67.
        int hashCode = (pageResponseDto != null ? pageResponseDto.hashCode() : 0) * 31;
        List<OrderResponseDto> list = this.items;
        if (list != null) {
            itemsHash = list.hashCode();
        }
        return hashCode + itemsHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("OrdersListResponseDto(page=");
        builder.append(this.page);
        builder.append(", items=");
        builder.append(this.items);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Bit 1 marks page and bit 2 marks items. Page is tested first, so input missing both reports
     * page. The values themselves are stored without null checks.
     */
    public OrdersListResponseDto(int seenMask, PageResponseDto pageResponseDto, List list) {
        if ((seenMask & 1) == 0) {
            throw new MissingFieldException("page");
        } else if ((seenMask & 2) == 0) {
            throw new MissingFieldException("items");
        } else {
            this.page = pageResponseDto;
            this.items = list;
        }
    }
}
