/*
 * Pairs a PageResponseDto with a list of usages, and converts the pair to and from
 * kotlinx.serialization formats through one shared $serializer. The descriptor orders page before
 * items, and that order fixes which mask bit belongs to which field. Deserialize gathers both
 * keys, then the mask constructor throws MissingFieldException for whichever is absent, checking
 * page first. The page uses PageResponseDto's own serializer and each list element uses
 * UsageDtoSerializer. Encoding writes both fields every time.
 */
package de.talnolor.booking.service;

import app.data.booking.serialization.UsageDtoSerializer;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class UsageListResponseDto {
    public final List<UsageDto> items;
    /**
     * Required in the input; read and written by PageResponseDto.$serializer.INSTANCE.
     */
    public final PageResponseDto page;

    public static final Companion Companion = new Companion(null);

    // Bits 1 and 2 of seenFields tell whether page and items were present in the input.
    public UsageListResponseDto(int seenFields, PageResponseDto pageResponseDto, List<UsageDto> list) {
        // Page is checked before items, so a mask of 0 or 2 reports "page" and a mask of 1 reports
        // "items". A mask of 3 or Integer.MAX_VALUE builds the object.
        if ((seenFields & 1) == 0) {
            throw new MissingFieldException("page");
        } else if ((seenFields & 2) != 0) {
            this.page = pageResponseDto;
            this.items = list;
        } else {
            throw new MissingFieldException("items");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UsageListResponseDto) {
                UsageListResponseDto usageListResponseDto = (UsageListResponseDto) obj;
                // Page and items must both be equal, compared null-safely; list equality depends
                // on element order.
                if (Intrinsics.areEqual(this.page, usageListResponseDto.page) && Intrinsics.areEqual(this.items, usageListResponseDto.items)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PageResponseDto pageResponseDto = this.page;
        int itemsHash = 0;
        // The result is 31 × page hash + items hash, with nulls counting as 0; for example, hashes
        // 4 and 7 give 131.
        int hashCode = (pageResponseDto != null ? pageResponseDto.hashCode() : 0) * 31;
        List<UsageDto> list = this.items;
        if (list != null) {
            itemsHash = list.hashCode();
        }
        return hashCode + itemsHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UsageListResponseDto(page=");
        builder.append(this.page);
        builder.append(", items=");
        builder.append(this.items);
        builder.append(")");
        return builder.toString();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<UsageListResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<UsageListResponseDto> {
        public static final $serializer INSTANCE;
        /**
         * Built once in the static block, with page at index 0 and items at index 1, neither
         * optional.
         */
        private static final SerialDescriptor serialDesc;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.UsageListResponseDto", instance, 2);
            serialDescriptor.addElement("page", false);
            serialDescriptor.addElement("items", false);
            serialDesc = serialDescriptor;
        }

        private $serializer() {
        }

        public UsageListResponseDto patch(Decoder decoder, UsageListResponseDto usageListResponseDto) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(usageListResponseDto, "old");
            throw null;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Listed in the same order as the descriptor, so each child lines up with the element
            // index that decode and encode use.
            return new KSerializer[]{PageResponseDto.$serializer.INSTANCE, new ArrayListSerializer(UsageDtoSerializer.INSTANCE)};
        }

        @Override
        public UsageListResponseDto deserialize(Decoder decoder) {
            int seenFields;
            PageResponseDto page;
            Object items;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // In sequential mode both elements are read directly in descriptor order; otherwise
            // the loop takes keys by index as they arrive.
            if (!input.decodeSequentially()) {
                PageResponseDto readPage = null;
                Object readItems = null;
                int readMask = 0;
                while (true) {
                    // Index -1 ends the loop, index 0 is page, index 1 is items, and anything else
                    // throws UnknownFieldException.
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        seenFields = readMask;
                        page = readPage;
                        items = readItems;
                        break;
                    } else if (index != 0) {
                        if (index == 1) {
                            readItems = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(UsageDtoSerializer.INSTANCE), readItems);
                            readMask |= 2;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    } else {
                        // The page read so far is passed as the previous value, and bit 1 is set
                        // again if this key repeats.
                        readPage = input.decodeSerializableElement(descriptor, 0, PageResponseDto.$serializer.INSTANCE, readPage);
                        readMask |= 1;
                    }
                }
            } else {
                page = input.decodeSerializableElement(descriptor, 0, PageResponseDto.$serializer.INSTANCE, null);
                items = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(UsageDtoSerializer.INSTANCE), null);
                // All bits are set, so the constructor's checks pass.
                seenFields = Integer.MAX_VALUE;
            }
            input.endStructure(descriptor);
            // The constructor takes page before items, matching index order rather than the order
            // in which the fields are declared.
            return new UsageListResponseDto(seenFields, (PageResponseDto) page, (List) items);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, UsageListResponseDto usageListResponseDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(usageListResponseDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Intrinsics.checkNotNullParameter(usageListResponseDto, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            // Writes page then items, every time and in descriptor order, with no
            // shouldEncodeElementDefault check because neither field is optional.
            output.encodeSerializableElement(descriptor, 0, PageResponseDto.$serializer.INSTANCE, usageListResponseDto.page);
            output.encodeSerializableElement(descriptor, 1, new ArrayListSerializer(UsageDtoSerializer.INSTANCE), usageListResponseDto.items);
            output.endStructure(descriptor);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }
    }
}
