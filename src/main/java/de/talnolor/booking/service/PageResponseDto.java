/*
 * Carries paging metadata, three nullable integers (page, pageSize, totalCount) and a nullable
 * Boolean (last), and converts it to and from kotlinx.serialization formats. The nested
 * $serializer registers four optional elements. Decoding fills locals and a presence mask, then
 * passes them to the mask-taking constructor, which stores null for any element not seen. Encoding
 * writes each non-null field and writes null ones only when the format requests defaults. Nothing
 * here checks the values or ties totalCount, page and last to one another.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class PageResponseDto {
    public static final Companion Companion = new Companion(null);
    /**
     * Declared first but registered as element 3. Null stands for an element that was absent or
     * explicitly null, and after decoding the two cases look the same.
     */
    public final Boolean last;
    public final Integer page;
    public final Integer pageSize;
    public final Integer totalCount;

    public static final class $serializer implements GeneratedSerializer<PageResponseDto> {
        public static final PageResponseDto.$serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Elements are added in the order page, pageSize, totalCount, last, giving indices 0
            // to 3. Each is optional, so missing ones become null rather than raising
            // MissingFieldException.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.PageResponseDto", serializer, 4);
            serialDescriptor.addElement("page", true);
            serialDescriptor.addElement("pageSize", true);
            serialDescriptor.addElement("totalCount", true);
            serialDescriptor.addElement("last", true);
            $$serialDesc = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One IntSerializer backs all three integer elements, each wrapped as nullable like
            // the Boolean one, in descriptor index order.
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            return new KSerializer[]{BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)};
        }

        @Override
        public PageResponseDto deserialize(Decoder decoder) {
            Integer page;
            int seenMask;
            Integer totalCount;
            Boolean last;
            Integer pageSize;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // When the format delivers all four elements in order they are read directly; the
            // all-ones mask then makes the constructor keep every decoded value.
            if (input.decodeSequentially()) {
                IntSerializer intSerializer = IntSerializer.INSTANCE;
                page = input.decodeNullableSerializableElement(descriptor, 0, intSerializer, null);
                pageSize = input.decodeNullableSerializableElement(descriptor, 1, intSerializer, null);
                totalCount = input.decodeNullableSerializableElement(descriptor, 2, intSerializer, null);
                last = input.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, null);
                seenMask = Integer.MAX_VALUE;
            } else {
                boolean reading = true;
                int mask = 0;
                last = null;
                totalCount = null;
                Integer readPage = null;
                pageSize = null;
                while (reading) {
                    // -1 is CompositeDecoder.DECODE_DONE. Each other index updates its own local,
                    // with the earlier value passed as the old argument for repeated elements.
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        readPage = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, readPage);
                        mask |= 1;
                    } else if (index == 1) {
                        pageSize = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, pageSize);
                        mask |= 2;
                    } else if (index == 2) {
                        totalCount = input.decodeNullableSerializableElement(descriptor, 2, IntSerializer.INSTANCE, totalCount);
                        mask |= 4;
                    } else if (index == 3) {
                        last = input.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, last);
                        // Bit values 1, 2, 4 and 8 match indices 0 to 3; input holding only
                        // totalCount and last yields mask 12.
                        mask |= 8;
                    } else {
                        // An index above 3 does not belong to this descriptor and stops decoding.
                        throw new UnknownFieldException(index);
                    }
                }
                page = readPage;
                seenMask = mask;
            }
            input.endStructure(descriptor);
            // The mask travels with the values, so the constructor can tell which elements the
            // input actually contained.
            return new PageResponseDto(seenMask, page, pageSize, totalCount, last);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        public PageResponseDto patch(Decoder decoder, PageResponseDto pageResponseDto) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(pageResponseDto, "old");
            throw null;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, PageResponseDto pageResponseDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(pageResponseDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Intrinsics.checkNotNullParameter(pageResponseDto, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            // Each field is written only if it is non-null or the format encodes defaults; with a
            // format that omits defaults, an all-null instance produces an empty object.
            if (!Intrinsics.areEqual(pageResponseDto.page, null) || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, pageResponseDto.page);
            }
            if (!Intrinsics.areEqual(pageResponseDto.pageSize, null) || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, pageResponseDto.pageSize);
            }
            if (!Intrinsics.areEqual(pageResponseDto.totalCount, null) || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeNullableSerializableElement(descriptor, 2, IntSerializer.INSTANCE, pageResponseDto.totalCount);
            }
            if (!Intrinsics.areEqual(pageResponseDto.last, null) || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, pageResponseDto.last);
            }
            output.endStructure(descriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
        }

        public final KSerializer<PageResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Sets all four fields to null directly, matching what the mask constructor produces for mask
     * 0.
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
                // Equal only when all four fields match under Intrinsics.areEqual, where two nulls
                // count as equal.
                if (!Intrinsics.areEqual(this.page, pageResponseDto.page) || !Intrinsics.areEqual(this.pageSize, pageResponseDto.pageSize) || !Intrinsics.areEqual(this.totalCount, pageResponseDto.totalCount) || !Intrinsics.areEqual(this.last, pageResponseDto.last)) {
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
        // Folds fields as ((page*31+pageSize)*31+totalCount)*31+last, with null as 0; page 3,
        // pageSize 10, totalCount 25 and last true give 99758 + 1231 = 100989.
        int hashCode = (page != null ? page.hashCode() : 0) * 31;
        Integer pageSize = this.pageSize;
        int hashCode2 = (hashCode + (pageSize != null ? pageSize.hashCode() : 0)) * 31;
        Integer totalCount = this.totalCount;
        int hashCode3 = (hashCode2 + (totalCount != null ? totalCount.hashCode() : 0)) * 31;
        Boolean last = this.last;
        if (last != null) {
            lastHash = last.hashCode();
        }
        return hashCode3 + lastHash;
    }

    @Override
    public String toString() {
        // Prints each field by name in declaration-independent order page, pageSize, totalCount,
        // last, with null fields shown as null, for example PageResponseDto(page=1, pageSize=20,
        // totalCount=null, last=null).
        StringBuilder builder = new StringBuilder("PageResponseDto(page=");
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
     * Each bit keeps its argument and otherwise stores null; mask 3 keeps page and pageSize and
     * nulls totalCount and last even if values were passed.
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
