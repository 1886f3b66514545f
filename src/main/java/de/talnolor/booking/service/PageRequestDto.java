package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.e;
import q.b.i;
import q.b.l.c;
import q.b.m.d0;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import u.b.a.a.a;

import v.t.c.f_2;
import v.t.c.k;

/**
 * All three fields are optional in the descriptor, so missing fields decode to null and fields
 * that are null are left out when encoding, unless the format forces defaults.
 */
@e
public final class PageRequestDto {
    public static final Companion Companion = new Companion(null);
    public final OrderBy orderBy;
    public final Integer page;
    public final Integer pageSize;

    public static final class $serializer implements w_2<PageRequestDto> {
        public static final PageRequestDto.$serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Indices come from the order of the h calls: page is 0, pageSize is 1 and orderBy is
            // 2, with mask bits 1, 2 and 4. The true flag marks each element as optional.
            x0 serialDescriptor = new x0("de.talnolor.booking.service.PageRequestDto", serializer, 3);
            serialDescriptor.h("page", true);
            serialDescriptor.h("pageSize", true);
            serialDescriptor.h("orderBy", true);
            $$serialDesc = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Each serializer is wrapped with t so that null values are accepted. The order must
            // match the descriptor indices.
            return new KSerializer[]{q.b.j.a.t(d0.b), q.b.j.a.t(d0.b), q.b.j.a.t(OrderBy.$serializer.INSTANCE)};
        }

        @Override
        public PageRequestDto deserialize(Decoder decoder) {
            Integer pageSize;
            OrderBy orderBy;
            Integer page;
            int seenMask;
            k.e(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            q.b.l.b input = decoder.a(descriptor);
            if (input.q()) {
                page = input.x(descriptor, 0, d0.b);
                pageSize = input.x(descriptor, 1, d0.b);
                orderBy = input.x(descriptor, 2, OrderBy.$serializer.INSTANCE);
                // With sequential decoding every element is supplied, so every bit counts as seen.
                seenMask = Integer.MAX_VALUE;
            } else {
                OrderBy readOrderBy = null;
                boolean reading = true;
                int mask = 0;
                page = null;
                pageSize = null;
                // Reads indices until -1 comes back. An unknown index throws i. A field that is
                // absent keeps null and its bit stays clear, which leaves it null in the mask
                // constructor.
                while (reading) {
                    int index = input.p(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        page = input.l(descriptor, 0, d0.b, page);
                        mask |= 1;
                    } else if (index == 1) {
                        pageSize = input.l(descriptor, 1, d0.b, pageSize);
                        mask |= 2;
                    } else if (index == 2) {
                        readOrderBy = input.l(descriptor, 2, OrderBy.$serializer.INSTANCE, readOrderBy);
                        mask |= 4;
                    } else {
                        throw new i(index);
                    }
                }
                orderBy = readOrderBy;
                seenMask = mask;
            }
            input.b(descriptor);
            return new PageRequestDto(seenMask, page, pageSize, orderBy);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        public PageRequestDto patch(Decoder decoder, PageRequestDto pageRequestDto) {
            k.e(decoder, "decoder");
            k.e(pageRequestDto, "old");
            q.b.j.a.v(this, decoder, pageRequestDto);
            throw null;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        @Override
        public void serialize(Encoder encoder, PageRequestDto pageRequestDto) {
            k.e(encoder, "encoder");
            k.e(pageRequestDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            c output = encoder.a(descriptor);
            k.e(pageRequestDto, "self");
            k.e(output, "output");
            k.e(descriptor, "serialDesc");
            // A null field is skipped unless o() reports that this format encodes defaults. A
            // field that is not null is always written.
            if (!k.a(pageRequestDto.page, null) || output.o(descriptor, 0)) {
                output.l(descriptor, 0, d0.b, pageRequestDto.page);
            }
            if (!k.a(pageRequestDto.pageSize, null) || output.o(descriptor, 1)) {
                output.l(descriptor, 1, d0.b, pageRequestDto.pageSize);
            }
            if (!k.a(pageRequestDto.orderBy, null) || output.o(descriptor, 2)) {
                output.l(descriptor, 2, OrderBy.$serializer.INSTANCE, pageRequestDto.orderBy);
            }
            output.b(descriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(f_2 marker) {
        }

        public final KSerializer<PageRequestDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Equivalent to a request with no page, page size or ordering. Every field is null, which is
     * the same as the defaults produced when decoding.
     */
    public PageRequestDto() {
        this(null, null, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PageRequestDto) {
                PageRequestDto pageRequestDto = (PageRequestDto) other;
                if (!k.a(this.page, pageRequestDto.page) || !k.a(this.pageSize, pageRequestDto.pageSize) || !k.a(this.orderBy, pageRequestDto.orderBy)) {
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
        Integer page = this.page;
        int orderByHash = 0;
        int hashCode = (page != null ? page.hashCode() : 0) * 31;
        Integer pageSize = this.pageSize;
        // Fields are chained in declaration order with a factor of 31, and null counts as 0. For
        // page=1, pageSize=20 and orderBy=null the result is (1*31+20)*31+0 = 1581.
        int hashCode2 = (hashCode + (pageSize != null ? pageSize.hashCode() : 0)) * 31;
        OrderBy orderBy = this.orderBy;
        if (orderBy != null) {
            orderByHash = orderBy.hashCode();
        }
        return hashCode2 + orderByHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = a.i("PageRequestDto(page=");
        builder.append(this.page);
        builder.append(", pageSize=");
        builder.append(this.pageSize);
        builder.append(", orderBy=");
        builder.append(this.orderBy);
        builder.append(")");
        return builder.toString();
    }

    /**
     * A field whose bit is clear falls back to null, its default value, no matter what argument
     * was passed. For example, mask 5 keeps page and orderBy and sets pageSize to null.
     */
    public PageRequestDto(int seenMask, Integer page, Integer pageSize, OrderBy orderBy) {
        if ((seenMask & 1) != 0) {
            this.page = page;
        } else {
            this.page = null;
        }
        if ((seenMask & 2) != 0) {
            this.pageSize = pageSize;
        } else {
            this.pageSize = null;
        }
        if ((seenMask & 4) != 0) {
            this.orderBy = orderBy;
        } else {
            this.orderBy = null;
        }
    }

    public PageRequestDto(Integer page, Integer pageSize, OrderBy orderBy) {
        this.page = page;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
    }
}
