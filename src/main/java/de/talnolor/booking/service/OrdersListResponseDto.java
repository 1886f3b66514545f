package de.talnolor.booking.service;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.b;
import q.b.e;
import q.b.i;
import q.b.l.c;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import u.b.a.a.a;

import v.t.c.f_2;
import v.t.c.k;

/**
 * Serialized as an object with two required fields, page at index 0 and items at index 1; a decode
 * that lacks either of them fails in the mask constructor.
 */
@e
public final class OrdersListResponseDto {
    public static final Companion Companion = new Companion(null);
    public final List<OrderResponseDto> items;
    public final PageResponseDto page;

    public static final class $serializer implements w_2<OrdersListResponseDto> {
        public static final OrdersListResponseDto.$serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Element indices follow the order of these h calls, so page is 0 and items is 1.
            // deserialize, serialize and childSerializers all hard-code that order, and the bit
            // for each index in the seen mask is 1 shifted left by the index.
            x0 serialDescriptor = new x0("de.talnolor.booking.service.OrdersListResponseDto", serializer, 2);
            serialDescriptor.h("page", false);
            serialDescriptor.h("items", false);
            $$serialDesc = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order must match the descriptor indices: the page serializer at 0 and the list
            // serializer for orders at 1.
            return new KSerializer[]{PageResponseDto.$serializer.INSTANCE, new q.b.m.e<>(OrderResponseDto.$serializer.INSTANCE)};
        }

        @Override
        public OrdersListResponseDto deserialize(Decoder decoder) {
            PageResponseDto page;
            int seenMask;
            List<OrderResponseDto> items;
            k.e(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            q.b.l.b input = decoder.a(descriptor);
            // When q() is true the decoder hands over every element in index order, so every bit
            // is treated as set. Integer.MAX_VALUE covers both mask checks.
            if (input.q()) {
                page = input.B(descriptor, 0, PageResponseDto.$serializer.INSTANCE);
                items = input.B(descriptor, 1, new q.b.m.e<>(OrderResponseDto.$serializer.INSTANCE));
                seenMask = Integer.MAX_VALUE;
            } else {
                boolean reading = true;
                int mask = 0;
                items = null;
                page = null;
                // A generic decoder returns element indices in any order until it returns -1. Each
                // field that is read sets its bit, 1 for page and 2 for items, and an index
                // outside 0..1 throws.
                while (reading) {
                    int index = input.p(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // The previous value is passed along, so a field that shows up twice is
                        // decoded against the earlier result instead of raising an error.
                        page = input.D(descriptor, 0, PageResponseDto.$serializer.INSTANCE, page);
                        mask |= 1;
                    } else if (index == 1) {
                        items = input.D(descriptor, 1, new q.b.m.e<>(OrderResponseDto.$serializer.INSTANCE), items);
                        mask |= 2;
                    } else {
                        throw new i(index);
                    }
                }
                seenMask = mask;
            }
            // The structure has to be ended after all elements are read, on both paths, so the
            // decoder stays in step with the enclosing input.
            input.b(descriptor);
            return new OrdersListResponseDto(seenMask, page, items);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        public OrdersListResponseDto patch(Decoder decoder, OrdersListResponseDto ordersListResponseDto) {
            k.e(decoder, "decoder");
            k.e(ordersListResponseDto, "old");
            // patch is not supported. The v call is expected to throw, and the throw null that
            // follows only satisfies the return type.
            q.b.j.a.v(this, decoder, ordersListResponseDto);
            throw null;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        @Override
        public void serialize(Encoder encoder, OrdersListResponseDto ordersListResponseDto) {
            k.e(encoder, "encoder");
            k.e(ordersListResponseDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            c output = encoder.a(descriptor);
            k.e(ordersListResponseDto, "self");
            k.e(output, "output");
            k.e(descriptor, "serialDesc");
            // Both fields are written every time, even when null, because neither one is optional
            // in the descriptor.
            output.r(descriptor, 0, PageResponseDto.$serializer.INSTANCE, ordersListResponseDto.page);
            output.r(descriptor, 1, new q.b.m.e<>(OrderResponseDto.$serializer.INSTANCE), ordersListResponseDto.items);
            output.b(descriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(f_2 marker) {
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
                if (!k.a(this.page, ordersListResponseDto.page) || !k.a(this.items, ordersListResponseDto.items)) {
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
        // Standard 31-multiplier combination in which a null field counts as 0. For example, a
        // page hash of 2 and an items hash of 5 give 2*31+5 = 67.
        int hashCode = (pageResponseDto != null ? pageResponseDto.hashCode() : 0) * 31;
        List<OrderResponseDto> list = this.items;
        if (list != null) {
            itemsHash = list.hashCode();
        }
        return hashCode + itemsHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = a.i("OrdersListResponseDto(page=");
        builder.append(this.page);
        builder.append(", items=");
        builder.append(this.items);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Takes the deserializer's seen mask. Bit 1 means page was present and bit 2 means items was
     * present, and a missing one throws b with its field name. With mask 3 both fields are set,
     * and with mask 1 the constructor throws for items.
     */
    public OrdersListResponseDto(int seenMask, PageResponseDto pageResponseDto, List list) {
        if ((seenMask & 1) == 0) {
            throw new b("page");
        } else if ((seenMask & 2) == 0) {
            throw new b("items");
        } else {
            this.page = pageResponseDto;
            this.items = list;
        }
    }
}
