/*
 * Holds a list of usages together with a totalItems count, and converts both to and from
 * kotlinx.serialization formats through one shared $serializer. Both fields are required:
 * deserialize collects which keys appeared in a bit mask, and the mask constructor throws
 * MissingFieldException if either is absent. Each list element is read and written by
 * UsageDtoSerializer wrapped in an ArrayListSerializer, while totalItems is a plain int. Encoding
 * always writes both fields, items first.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class UsageListDto {
    public final List<UsageDto> items;
    /**
     * Taken as read from the input; nothing here checks it against the size of items.
     */
    public final int totalItems;

    public static final Companion Companion = new Companion(null);

    // Bits 1 and 2 of seenFields tell whether items and totalItems were present in the input.
    public UsageListDto(int seenFields, List<UsageDto> list, int count) {
        // Items is checked first, so a mask of 0 reports "items" and a mask of 1 reports
        // "totalItems". Only a mask with both low bits set, such as 3 or Integer.MAX_VALUE, builds
        // the object.
        if ((seenFields & 1) == 0) {
            throw new MissingFieldException("items");
        } else if ((seenFields & 2) != 0) {
            this.items = list;
            this.totalItems = count;
        } else {
            throw new MissingFieldException("totalItems");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UsageListDto) {
                UsageListDto usageListDto = (UsageListDto) obj;
                // List equality is element by element in order, so the same usages in a different
                // order make the objects unequal; totalItems is compared as a number.
                if (Intrinsics.areEqual(this.items, usageListDto.items) && this.totalItems == usageListDto.totalItems) {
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
        List<UsageDto> list = this.items;
        // The result is 31 × list hash + totalItems, with a null list counting as 0. For example,
        // a list hash of 3 and a totalItems of 10 give 103, and large values wrap around in int
        // arithmetic.
        return ((list != null ? list.hashCode() : 0) * 31) + this.totalItems;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UsageListDto(items=");
        builder.append(this.items);
        builder.append(", totalItems=");
        return builder.append(this.totalItems).append(")").toString();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<UsageListDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<UsageListDto> {
        public static final $serializer INSTANCE;
        /**
         * Created once in the static block, with items at index 0 and totalItems at index 1, both
         * marked required.
         */
        private static final SerialDescriptor serialDesc;

        static {
            // The single instance is passed to its own descriptor, tying the descriptor's element
            // list to this serializer.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.UsageListDto", instance, 2);
            serialDescriptor.addElement("items", false);
            serialDescriptor.addElement("totalItems", false);
            serialDesc = serialDescriptor;
        }

        private $serializer() {
        }

        public UsageListDto patch(Decoder decoder, UsageListDto usageListDto) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(usageListDto, "old");
            throw null;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order matches the descriptor: the list serializer for index 0, then the int
            // serializer for index 1.
            return new KSerializer[]{new ArrayListSerializer(UsageDtoSerializer.INSTANCE), IntSerializer.INSTANCE};
        }

        @Override
        public UsageListDto deserialize(Decoder decoder) {
            int totalItems;
            int seenFields;
            Object items;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            if (!input.decodeSequentially()) {
                Object readItems = null;
                // Starts at 0 but only reaches a result when bit 2 is set, because the constructor
                // throws otherwise.
                int readTotal = 0;
                int readMask = 0;
                while (true) {
                    // Index -1 ends the loop. Indices 0 and 1 read items and totalItems in
                    // whatever order the input gives them, and any other index throws
                    // UnknownFieldException.
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        break;
                    } else if (index != 0) {
                        if (index == 1) {
                            readTotal = input.decodeIntElement(descriptor, 1);
                            readMask |= 2;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    } else {
                        // A new list serializer is created on every read, and the items read so
                        // far are passed as the previous value.
                        readItems = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(UsageDtoSerializer.INSTANCE), readItems);
                        readMask |= 1;
                    }
                }
                seenFields = readMask;
                items = readItems;
                totalItems = readTotal;
            } else {
                items = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(UsageDtoSerializer.INSTANCE), null);
                totalItems = input.decodeIntElement(descriptor, 1);
                // All bits are set, so the constructor accepts both values.
                seenFields = Integer.MAX_VALUE;
            }
            input.endStructure(descriptor);
            // The missing-field checks happen here, after endStructure, inside the mask
            // constructor.
            return new UsageListDto(seenFields, (List) items, totalItems);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, UsageListDto usageListDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(usageListDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Intrinsics.checkNotNullParameter(usageListDto, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            // Both fields are written every time, in descriptor order, with no default-value check
            // because neither is optional.
            output.encodeSerializableElement(descriptor, 0, new ArrayListSerializer(UsageDtoSerializer.INSTANCE), usageListDto.items);
            output.encodeIntElement(descriptor, 1, usageListDto.totalItems);
            output.endStructure(descriptor);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }
    }
}
