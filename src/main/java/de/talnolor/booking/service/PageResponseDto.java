package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.e;
import q.b.i;
import q.b.l.c;
import q.b.m.d0;
import q.b.m.h_2;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import u.b.a.a.a;

import v.t.c.f_2;
import v.t.c.k;

/**
 * All four fields are optional and default to null. A response that is missing any of them still
 * decodes without error.
 */
@e
public final class PageResponseDto {
    public static final Companion Companion = new Companion(null);
    public final Boolean last;
    public final Integer page;
    public final Integer pageSize;
    public final Integer totalCount;

    public static final class $serializer implements w_2<PageResponseDto> {
        public static final PageResponseDto.$serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Indices are page 0, pageSize 1, totalCount 2 and last 3, which correspond to mask
            // bits 1, 2, 4 and 8. The four branches in deserialize and serialize depend on this
            // order.
            x0 serialDescriptor = new x0("de.talnolor.booking.service.PageResponseDto", serializer, 4);
            serialDescriptor.h("page", true);
            serialDescriptor.h("pageSize", true);
            serialDescriptor.h("totalCount", true);
            serialDescriptor.h("last", true);
            $$serialDesc = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            d0 intSerializer = d0.b;
            // One shared int serializer is used for the three Integer fields and h_2 for the
            // Boolean field, each made nullable with t. The array order must match the indices.
            return new KSerializer[]{q.b.j.a.t(intSerializer), q.b.j.a.t(intSerializer), q.b.j.a.t(intSerializer), q.b.j.a.t(h_2.b)};
        }

        @Override
        public PageResponseDto deserialize(Decoder decoder) {
            Integer page;
            int seenMask;
            Integer totalCount;
            Boolean last;
            Integer pageSize;
            k.e(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            q.b.l.b input = decoder.a(descriptor);
            if (input.q()) {
                d0 intSerializer = d0.b;
                page = input.x(descriptor, 0, intSerializer);
                pageSize = input.x(descriptor, 1, intSerializer);
                totalCount = input.x(descriptor, 2, intSerializer);
                last = input.x(descriptor, 3, h_2.b);
                // Sequential mode supplies every element, so an all-ones mask marks each one as
                // present.
                seenMask = Integer.MAX_VALUE;
            } else {
                boolean reading = true;
                int mask = 0;
                last = null;
                totalCount = null;
                Integer readPage = null;
                pageSize = null;
                // Elements can come in any order. Fields that are repeated are merged with the
                // earlier value, and an index greater than 3 throws i.
                while (reading) {
                    int index = input.p(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        readPage = input.l(descriptor, 0, d0.b, readPage);
                        mask |= 1;
                    } else if (index == 1) {
                        pageSize = input.l(descriptor, 1, d0.b, pageSize);
                        mask |= 2;
                    } else if (index == 2) {
                        totalCount = input.l(descriptor, 2, d0.b, totalCount);
                        mask |= 4;
                    } else if (index == 3) {
                        last = input.l(descriptor, 3, h_2.b, last);
                        mask |= 8;
                    } else {
                        throw new i(index);
                    }
                }
                page = readPage;
                seenMask = mask;
            }
            input.b(descriptor);
            return new PageResponseDto(seenMask, page, pageSize, totalCount, last);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        public PageResponseDto patch(Decoder decoder, PageResponseDto pageResponseDto) {
            k.e(decoder, "decoder");
            k.e(pageResponseDto, "old");
            q.b.j.a.v(this, decoder, pageResponseDto);
            throw null;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        @Override
        public void serialize(Encoder encoder, PageResponseDto pageResponseDto) {
            k.e(encoder, "encoder");
            k.e(pageResponseDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            c output = encoder.a(descriptor);
            k.e(pageResponseDto, "self");
            k.e(output, "output");
            k.e(descriptor, "serialDesc");
            // A null value is only written if o() asks for defaults to be encoded. This keeps a
            // round-trip stable, because a field left out decodes back to null.
            if (!k.a(pageResponseDto.page, null) || output.o(descriptor, 0)) {
                output.l(descriptor, 0, d0.b, pageResponseDto.page);
            }
            if (!k.a(pageResponseDto.pageSize, null) || output.o(descriptor, 1)) {
                output.l(descriptor, 1, d0.b, pageResponseDto.pageSize);
            }
            if (!k.a(pageResponseDto.totalCount, null) || output.o(descriptor, 2)) {
                output.l(descriptor, 2, d0.b, pageResponseDto.totalCount);
            }
            if (!k.a(pageResponseDto.last, null) || output.o(descriptor, 3)) {
                output.l(descriptor, 3, h_2.b, pageResponseDto.last);
            }
            output.b(descriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(f_2 marker) {
        }

        public final KSerializer<PageResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Every field is null, the same result the mask constructor gives when the mask is 0.
     */
    public PageResponseDto() {
        this.page = null;
        this.pageSize = null;
        this.totalCount = null;
        this.last = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PageResponseDto) {
                PageResponseDto pageResponseDto = (PageResponseDto) other;
                if (!k.a(this.page, pageResponseDto.page) || !k.a(this.pageSize, pageResponseDto.pageSize) || !k.a(this.totalCount, pageResponseDto.totalCount) || !k.a(this.last, pageResponseDto.last)) {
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
        int lastHash = 0;
        int hashCode = (page != null ? page.hashCode() : 0) * 31;
        Integer pageSize = this.pageSize;
        int hashCode2 = (hashCode + (pageSize != null ? pageSize.hashCode() : 0)) * 31;
        Integer totalCount = this.totalCount;
        // Uses the usual 31 chain, with null counting as 0. For page=0, pageSize=10, totalCount=25
        // and last=true, it evaluates ((0*31+10)*31+25)*31 + Boolean.TRUE.hashCode().
        int hashCode3 = (hashCode2 + (totalCount != null ? totalCount.hashCode() : 0)) * 31;
        Boolean last = this.last;
        if (last != null) {
            lastHash = last.hashCode();
        }
        return hashCode3 + lastHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = a.i("PageResponseDto(page=");
        builder.append(this.page);
        builder.append(", pageSize=");
        builder.append(this.pageSize);
        builder.append(", totalCount=");
        builder.append(this.totalCount);
        builder.append(", last=");
        builder.append(this.last);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Each of the four bits decides whether its argument is kept or replaced with null. For
     * example, mask 9 keeps page and last and sets pageSize and totalCount to null.
     */
    public PageResponseDto(int seenMask, Integer page, Integer pageSize, Integer totalCount, Boolean last) {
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
            this.totalCount = totalCount;
        } else {
            this.totalCount = null;
        }
        if ((seenMask & 8) != 0) {
            this.last = last;
        } else {
            this.last = null;
        }
    }
}
