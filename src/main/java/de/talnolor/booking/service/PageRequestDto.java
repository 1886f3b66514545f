/*
 * Carries optional paging parameters, namely two nullable integers (page, pageSize) and a nullable
 * OrderBy, and converts them to and from kotlinx.serialization formats. All three elements are
 * registered as optional, so an absent element decodes to null instead of failing. On encoding, a
 * null element is written only when the format asks for defaults. The nested $serializer reads
 * elements into locals and a presence mask, then hands both to the mask-taking constructor, which
 * keeps only the values whose bit is set. The no-argument constructor yields a request with every
 * field null.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class PageRequestDto {
    public static final Companion Companion = new Companion(null);
    public final OrderBy orderBy;
    /**
     * Null stands for an element that was absent or explicitly null; after decoding the two cannot
     * be told apart, and no range check is made on any value.
     */
    public final Integer page;
    public final Integer pageSize;

    public static final class $serializer implements GeneratedSerializer<PageRequestDto> {
        public static final PageRequestDto.$serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Indices follow insertion order: page 0, pageSize 1, orderBy 2. The true flag marks
            // each one as optional, which is what lets the mask constructor substitute null.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.PageRequestDto", serializer, 3);
            serialDescriptor.addElement("page", true);
            serialDescriptor.addElement("pageSize", true);
            serialDescriptor.addElement("orderBy", true);
            $$serialDesc = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Each child serializer is made nullable so a null field can be written and read back,
            // matching the nullable element calls in serialize and deserialize.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(OrderBy.$serializer.INSTANCE)};
        }

        @Override
        public PageRequestDto deserialize(Decoder decoder) {
            Integer pageSize;
            OrderBy orderBy;
            Integer page;
            int seenMask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Sequential formats supply all three elements in order; the all-ones mask makes the
            // constructor keep each decoded value, including nulls.
            if (input.decodeSequentially()) {
                page = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, null);
                pageSize = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, null);
                orderBy = input.decodeNullableSerializableElement(descriptor, 2, OrderBy.$serializer.INSTANCE, null);
                seenMask = Integer.MAX_VALUE;
            } else {
                OrderBy readOrderBy = null;
                boolean reading = true;
                int mask = 0;
                page = null;
                pageSize = null;
                while (reading) {
                    // -1 is CompositeDecoder.DECODE_DONE, which ends the loop; any other index
                    // selects which local is updated, and the previous value is passed as the old
                    // argument.
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        page = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, page);
                        mask |= 1;
                    } else if (index == 1) {
                        pageSize = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, pageSize);
                        mask |= 2;
                    } else if (index == 2) {
                        readOrderBy = input.decodeNullableSerializableElement(descriptor, 2, OrderBy.$serializer.INSTANCE, readOrderBy);
                        // Bits 1, 2 and 4 record page, pageSize and orderBy; input holding only
                        // pageSize and orderBy gives mask 6.
                        mask |= 4;
                    } else {
                        // Any index other than 0, 1 or 2 does not belong to this descriptor and
                        // aborts decoding.
                        throw new UnknownFieldException(index);
                    }
                }
                orderBy = readOrderBy;
                seenMask = mask;
            }
            input.endStructure(descriptor);
            // endStructure is called first so the format finishes the object before the
            // constructor applies the mask.
            return new PageRequestDto(seenMask, page, pageSize, orderBy);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        public PageRequestDto patch(Decoder decoder, PageRequestDto pageRequestDto) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(pageRequestDto, "old");
            throw null;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, PageRequestDto pageRequestDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(pageRequestDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Intrinsics.checkNotNullParameter(pageRequestDto, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            // A null field equals its default and is skipped unless shouldEncodeElementDefault
            // says otherwise; PageRequestDto(2, null, null) writes only page under a format that
            // omits defaults.
            if (!Intrinsics.areEqual(pageRequestDto.page, null) || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, pageRequestDto.page);
            }
            if (!Intrinsics.areEqual(pageRequestDto.pageSize, null) || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, pageRequestDto.pageSize);
            }
            if (!Intrinsics.areEqual(pageRequestDto.orderBy, null) || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeNullableSerializableElement(descriptor, 2, OrderBy.$serializer.INSTANCE, pageRequestDto.orderBy);
            }
            output.endStructure(descriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
        }

        public final KSerializer<PageRequestDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Delegates with every field null, the same values the mask constructor gives to absent
     * elements.
     */
    public PageRequestDto() {
        this(null, null, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PageRequestDto) {
                PageRequestDto pageRequestDto = (PageRequestDto) other;
                if (!Intrinsics.areEqual(this.page, pageRequestDto.page) || !Intrinsics.areEqual(this.pageSize, pageRequestDto.pageSize) || !Intrinsics.areEqual(this.orderBy, pageRequestDto.orderBy)) {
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
        // Folds fields left to right as ((page*31)+pageSize)*31+orderBy, with null as 0; page 1,
        // pageSize 20 and orderBy null give (31+20)*31 = 1581.
        int hashCode = (page != null ? page.hashCode() : 0) * 31;
        Integer pageSize = this.pageSize;
        int hashCode2 = (hashCode + (pageSize != null ? pageSize.hashCode() : 0)) * 31;
        OrderBy orderBy = this.orderBy;
        if (orderBy != null) {
            orderByHash = orderBy.hashCode();
        }
        return hashCode2 + orderByHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PageRequestDto(page=");
        builder.append(this.page);
        builder.append(", pageSize=");
        builder.append(this.pageSize);
        builder.append(", orderBy=");
        builder.append(this.orderBy);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Keeps an argument only when its bit is set and otherwise stores null, so a value passed for
     * an unseen element is dropped; mask 5 keeps page and orderBy and nulls pageSize.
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

    /**
     * Stores the arguments as given, nulls included, with no validation.
     */
    public PageRequestDto(Integer page, Integer pageSize, OrderBy orderBy) {
        this.page = page;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
    }
}
