/*
 * Carries an optional booking-state payload of type T together with an optional current price, and
 * converts it to and from kotlinx.serialization formats. Because T is generic, no single shared
 * serializer exists. Companion.serializer takes the serializer for T and builds a $serializer
 * around it, and that serializer's descriptor lists both fields as optional. Decoding records
 * which keys appeared in a bit mask and hands it to the mask constructor, so an absent field and
 * an explicit null both end up as null. Encoding writes a field only when it is non-null or the
 * format asks for default values.
 */
package de.talnolor.booking.service;

import app.talnolor.UsagePriceDto;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

@Serializable
public final class UsageDescriptorDto<T extends BookingStateProperties> {
    /**
     * Null when the key was absent from the input or decoded as null.
     */
    public final T properties;
    /**
     * Also null when absent or explicitly null; serialize then leaves the key out unless the
     * encoder asks for defaults.
     */
    public final UsagePriceDto currentPrice;

    public static final Companion Companion = new Companion(null);

    /**
     * Both fields null, the same state that decoding an object with neither key yields.
     */
    public UsageDescriptorDto() {
        this.properties = null;
        this.currentPrice = null;
    }

    // Bits 1 and 2 of seenFields tell whether properties and currentPrice were present in the input.
    public UsageDescriptorDto(int seenFields, BookingStateProperties bookingStateProperties, UsagePriceDto usagePriceDto) {
        // Sequential decoding passes Integer.MAX_VALUE, whose low bits are all set, so both
        // arguments are taken. A mask of 2 from the indexed loop, for example, keeps the price and
        // leaves properties null.
        if (1 == (seenFields & 1)) {
            this.properties = (T) bookingStateProperties;
        } else {
            this.properties = null;
        }
        if (2 == (seenFields & 2)) {
            this.currentPrice = usagePriceDto;
        } else {
            this.currentPrice = null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference gives true at once. Otherwise the other object must be a
        // UsageDescriptorDto whose two fields are equal. Because instanceof sees no type argument,
        // a UsageDescriptorDto with any T qualifies, and Intrinsics.areEqual treats two nulls as
        // equal.
        if (this != obj) {
            if (obj instanceof UsageDescriptorDto) {
                UsageDescriptorDto usageDescriptorDto = (UsageDescriptorDto) obj;
                if (Intrinsics.areEqual(this.properties, usageDescriptorDto.properties) && Intrinsics.areEqual(this.currentPrice, usageDescriptorDto.currentPrice)) {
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
        T props = this.properties;
        int priceHash = 0;
        // Null fields count as 0, and the result is 31 × properties hash + price hash; for
        // example, hashes 2 and 5 give 67. It uses the same two fields that equals compares.
        int hashCode = (props != null ? props.hashCode() : 0) * 31;
        UsagePriceDto usagePriceDto = this.currentPrice;
        if (usagePriceDto != null) {
            priceHash = usagePriceDto.hashCode();
        }
        return hashCode + priceHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UsageDescriptorDto(properties=");
        builder.append(this.properties);
        builder.append(", currentPrice=");
        builder.append(this.currentPrice);
        builder.append(")");
        return builder.toString();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new serializer on each call, built around the given serializer for T; a null
         * argument fails the not-null check under the name typeSerial0.
         */
        public final <T0 extends BookingStateProperties> KSerializer<UsageDescriptorDto<T0>> serializer(KSerializer<T0> kSerializer) {
            Intrinsics.checkNotNullParameter(kSerializer, "typeSerial0");
            return (KSerializer) new $serializer<>(kSerializer);
        }
    }

    public static final class $serializer<T extends BookingStateProperties> implements GeneratedSerializer<UsageDescriptorDto<? extends T>> {
        /**
         * Built once per serializer in the public constructor, with properties at index 0 and
         * currentPrice at index 1. Both are marked optional, so a missing key is not an error.
         */
        private SerialDescriptor serialDesc;
        /**
         * Serializer for T, used for element 0 when reading and writing, and reported by
         * typeParametersSerializers.
         */
        private KSerializer typeSerializer;

        private $serializer() {
        }

        public $serializer(KSerializer<T> kSerializer) {
            Intrinsics.checkNotNullParameter(kSerializer, "typeSerial0");
            this.typeSerializer = kSerializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.UsageDescriptorDto", this, 2);
            serialDescriptor.addElement("properties", true);
            serialDescriptor.addElement("currentPrice", true);
            this.serialDesc = serialDescriptor;
        }

        public UsageDescriptorDto<T> patch(Decoder decoder, UsageDescriptorDto<? extends T> usageDescriptorDto) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(usageDescriptorDto, "old");
            throw null;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Both children are wrapped as nullable, matching the nullable element calls in
            // deserialize and serialize, so an explicit null in the input is accepted.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(this.typeSerializer), BuiltinSerializersKt.getNullable(UsagePriceDto.Companion.serializer())};
        }

        @Override
        public UsageDescriptorDto<T> deserialize(Decoder decoder) {
            UsagePriceDto currentPrice;
            int seenFields;
            Object properties;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // In sequential mode the format supplies the elements in descriptor order, so both are
            // read directly. Otherwise elements arrive by index in any order.
            if (!input.decodeSequentially()) {
                Object readProperties = null;
                int readMask = 0;
                UsagePriceDto readPrice = null;
                while (true) {
                    // Index -1 signals the end of the object, 0 and 1 are the two descriptor
                    // elements, and any other index is rejected with UnknownFieldException.
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        seenFields = readMask;
                        properties = readProperties;
                        currentPrice = readPrice;
                        break;
                    } else if (index != 0) {
                        if (index == 1) {
                            // The value read so far is passed as the previous value. The mask bit
                            // records that the key appeared even when its value was null.
                            readPrice = input.decodeNullableSerializableElement(descriptor, 1, UsagePriceDto.Companion.serializer(), readPrice);
                            readMask |= 2;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    } else {
                        readProperties = input.decodeNullableSerializableElement(descriptor, 0, this.typeSerializer, readProperties);
                        readMask |= 1;
                    }
                }
            } else {
                properties = (BookingStateProperties) input.decodeNullableSerializableElement(descriptor, 0, this.typeSerializer, null);
                currentPrice = input.decodeNullableSerializableElement(descriptor, 1, UsagePriceDto.Companion.serializer(), null);
                // All bits are set, so the constructor takes both decoded values.
                seenFields = Integer.MAX_VALUE;
            }
            // Closes the structure opened by beginStructure before the result object is built.
            input.endStructure(descriptor);
            return new UsageDescriptorDto<>(seenFields, (BookingStateProperties) properties, (UsagePriceDto) currentPrice);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return new KSerializer[]{this.typeSerializer};
        }

        @Override
        public void serialize(Encoder encoder, UsageDescriptorDto<? extends T> usageDescriptorDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(usageDescriptorDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            KSerializer kSerializer = this.typeSerializer;
            Intrinsics.checkNotNullParameter(usageDescriptorDto, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            Intrinsics.checkNotNullParameter(kSerializer, "typeSerial0");
            // A null field is written only when the format asks for default values; otherwise its
            // key is left out, and deserialize turns that absence back into null.
            if (!Intrinsics.areEqual(usageDescriptorDto.properties, null) || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeNullableSerializableElement(descriptor, 0, kSerializer, usageDescriptorDto.properties);
            }
            if (!Intrinsics.areEqual(usageDescriptorDto.currentPrice, null) || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeNullableSerializableElement(descriptor, 1, UsagePriceDto.Companion.serializer(), usageDescriptorDto.currentPrice);
            }
            // Closes what beginStructure opened, after both optional fields have been handled.
            output.endStructure(descriptor);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return this.serialDesc;
        }
    }
}
