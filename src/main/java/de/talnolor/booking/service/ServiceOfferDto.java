/*
 * Defines a service offer record with thirteen nullable fields and its kotlinx.serialization
 * serializer, which converts it to and from any format that supplies an Encoder and Decoder. The
 * nested $serializer singleton owns one SerialDescriptor whose element indices 0 to 12 follow
 * field order. serialize, childSerializers and deserialize all address fields by those same
 * indices, and deserialize records each field it reads as bit 1 shifted by that index in a mask
 * passed to the masked constructor. Null fields are left out of output unless the format asks for
 * defaults, and every element is optional on input, so any subset of fields decodes. The three
 * list fields delegate to the serializers of RequirementDto, ParameterDto and
 * ServiceOfferPropertyDto.
 */
package de.talnolor.booking.service;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Instances cannot change once built; Companion.serializer() hands out the $serializer singleton
 * below, so all mapping to and from a format lives in that nested class.
 */
@Serializable
public final class ServiceOfferDto {

    /**
     * Single shared Companion, created through the marker constructor whose argument is ignored;
     * callers reach the serializer through it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Each field's descriptor index is its position in declaration order, from id at 0 to
     * properties at 12. Reordering fields here without the same change in the descriptor, the
     * switch in deserialize and the bit masks would mix up values.
     */
    public final String id;

    public final String flow;

    public final String name;

    public final String description;

    public final String product;

    public final String provider;

    /**
     * Encoded as a nullable list through an ArrayListSerializer wrapping RequirementDto's
     * serializer; null and an empty list stay distinct, since only null is skipped on output.
     */
    public final List<RequirementDto> requirements;

    /**
     * Boxed so that an absent price is null rather than zero; written with LongSerializer at index
     * 7.
     */
    public final Long price;

    /**
     * Boxed Boolean with three states: true, false, or null when absent from the input or never
     * set.
     */
    public final Boolean estimatedPrice;

    public final String currency;

    public final String context;

    /**
     * Same nullable-list handling as requirements, using ParameterDto's serializer at index 11.
     */
    public final List<ParameterDto> parameters;

    /**
     * Index 12, through ServiceOfferPropertyDto's serializer, so each entry is a pair of nullable
     * key and value strings.
     */
    public final List<ServiceOfferPropertyDto> properties;

    /**
     * Leaves every field null. The result equals what deserialize returns for input with no
     * elements, where the mask stays 0 and the masked constructor also stores null everywhere.
     */
    public ServiceOfferDto() {
        id = null;
        flow = null;
        name = null;
        description = null;
        product = null;
        provider = null;
        requirements = null;
        price = null;
        estimatedPrice = null;
        currency = null;
        context = null;
        parameters = null;
        properties = null;
    }

    /**
     * Stateless singleton reachable via INSTANCE and Companion.serializer(); as a
     * GeneratedSerializer it also answers the library's requests for child and type-parameter
     * serializers.
     */
    public static final class $serializer implements GeneratedSerializer<ServiceOfferDto> {

        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {}

        /**
         * Built once in the static block and shared by serialize, deserialize and getDescriptor,
         * so all of them agree on element names and indices.
         */
        private static final SerialDescriptor $$serialDesc;

        static {
            // Thirteen elements are declared, matching the field count; the serial name is the
            // fully qualified class name.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.ServiceOfferDto", INSTANCE, 13);
            // The true flag marks the element optional, so a decoder accepts input in which it is
            // missing instead of failing; the same holds for every element below.
            serialDesc.addElement("id", true);
            serialDesc.addElement("flow", true);
            serialDesc.addElement("name", true);
            serialDesc.addElement("description", true);
            serialDesc.addElement("product", true);
            serialDesc.addElement("provider", true);
            serialDesc.addElement("requirements", true);
            serialDesc.addElement("price", true);
            serialDesc.addElement("estimatedPrice", true);
            serialDesc.addElement("currency", true);
            serialDesc.addElement("context", true);
            serialDesc.addElement("parameters", true);
            serialDesc.addElement("properties", true);
            $$serialDesc = serialDesc;
        }

        public ServiceOfferDto patch(Decoder decoder, ServiceOfferDto old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }

        /**
         * Opens a structure with the shared descriptor, writes each field at its index, then
         * closes it. Elements go out in index order, and a skipped element leaves no trace in the
         * output.
         */
        @Override
        public void serialize(Encoder encoder, ServiceOfferDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // A field is written when it is non-null, or when it is null and
            // shouldEncodeElementDefault says defaults must be written. For example, an offer with
            // only name set yields just the name element when the format declines defaults.
            if ((!Intrinsics.areEqual(value.id, null)) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.id);
            }
            if ((!Intrinsics.areEqual(value.flow, null)) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.flow);
            }
            if ((!Intrinsics.areEqual(value.name, null)) || output.shouldEncodeElementDefault(serialDesc, 2)) {
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, value.name);
            }
            if ((!Intrinsics.areEqual(value.description, null)) || output.shouldEncodeElementDefault(serialDesc, 3)) {
                output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, value.description);
            }
            if ((!Intrinsics.areEqual(value.product, null)) || output.shouldEncodeElementDefault(serialDesc, 4)) {
                output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, value.product);
            }
            if ((!Intrinsics.areEqual(value.provider, null)) || output.shouldEncodeElementDefault(serialDesc, 5)) {
                output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, value.provider);
            }
            if ((!Intrinsics.areEqual(value.requirements, null)) || output.shouldEncodeElementDefault(serialDesc, 6)) {
                // A fresh ArrayListSerializer is built around RequirementDto's serializer on each
                // call, and that serializer writes the list entry by entry.
                output.encodeNullableSerializableElement(serialDesc, 6, new ArrayListSerializer<>(RequirementDto.$serializer.INSTANCE), value.requirements);
            }
            if ((!Intrinsics.areEqual(value.price, null)) || output.shouldEncodeElementDefault(serialDesc, 7)) {
                output.encodeNullableSerializableElement(serialDesc, 7, LongSerializer.INSTANCE, value.price);
            }
            if ((!Intrinsics.areEqual(value.estimatedPrice, null)) || output.shouldEncodeElementDefault(serialDesc, 8)) {
                output.encodeNullableSerializableElement(serialDesc, 8, BooleanSerializer.INSTANCE, value.estimatedPrice);
            }
            if ((!Intrinsics.areEqual(value.currency, null)) || output.shouldEncodeElementDefault(serialDesc, 9)) {
                output.encodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, value.currency);
            }
            if ((!Intrinsics.areEqual(value.context, null)) || output.shouldEncodeElementDefault(serialDesc, 10)) {
                output.encodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, value.context);
            }
            if ((!Intrinsics.areEqual(value.parameters, null)) || output.shouldEncodeElementDefault(serialDesc, 11)) {
                output.encodeNullableSerializableElement(serialDesc, 11, new ArrayListSerializer<>(ParameterDto.$serializer.INSTANCE), value.parameters);
            }
            if ((!Intrinsics.areEqual(value.properties, null)) || output.shouldEncodeElementDefault(serialDesc, 12)) {
                output.encodeNullableSerializableElement(serialDesc, 12, new ArrayListSerializer<>(ServiceOfferPropertyDto.$serializer.INSTANCE), value.properties);
            }
            // Must follow the last element so the encoder can close the structure it opened in
            // beginStructure.
            output.endStructure(serialDesc);
        }

        /**
         * The class has no type parameters, so the shared empty array is returned.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        /**
         * Returns one nullable serializer per element in descriptor index order, so slot i must
         * describe the field at index i; this lets the library see each element's type.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] kSerializerArr = new KSerializer[13];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // getNullable wraps each serializer so that null is a legal value for every element,
            // matching the nullable fields.
            kSerializerArr[0] = BuiltinSerializersKt.getNullable(stringSerializer);
            kSerializerArr[1] = BuiltinSerializersKt.getNullable(stringSerializer);
            kSerializerArr[2] = BuiltinSerializersKt.getNullable(stringSerializer);
            kSerializerArr[3] = BuiltinSerializersKt.getNullable(stringSerializer);
            kSerializerArr[4] = BuiltinSerializersKt.getNullable(stringSerializer);
            kSerializerArr[5] = BuiltinSerializersKt.getNullable(stringSerializer);
            kSerializerArr[6] = BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(RequirementDto.$serializer.INSTANCE));
            // Index 7 is price, hence LongSerializer; index 8 is estimatedPrice with
            // BooleanSerializer.
            kSerializerArr[7] = BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE);
            kSerializerArr[8] = BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE);
            kSerializerArr[9] = BuiltinSerializersKt.getNullable(stringSerializer);
            kSerializerArr[10] = BuiltinSerializersKt.getNullable(stringSerializer);
            kSerializerArr[11] = BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(ParameterDto.$serializer.INSTANCE));
            kSerializerArr[12] = BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(ServiceOfferPropertyDto.$serializer.INSTANCE));
            return kSerializerArr;
        }

        /**
         * Reads a structure with the shared descriptor, either in an order the format chooses
         * while building a presence mask, or strictly in index order. It then builds the DTO
         * through the masked constructor.
         */
        @Override
        public ServiceOfferDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String id;
            String flow;
            String name;
            String description;
            String product;
            String provider;
            List requirements;
            Long price;
            Boolean estimatedPrice;
            String currency;
            String context;
            List parameters;
            List properties;
            int seen;
            // decodeSequentially reports whether the format delivers every element in index order;
            // when it does not, the loop below asks the decoder for the next index each time.
            if (!input.decodeSequentially()) {
                id = null;
                flow = null;
                name = null;
                description = null;
                product = null;
                provider = null;
                requirements = null;
                price = null;
                estimatedPrice = null;
                currency = null;
                context = null;
                parameters = null;
                properties = null;
                // Empty mask, meaning nothing has been seen yet; a field not in the input keeps
                // both its null local and a clear bit.
                seen = 0;
                // Fields may arrive in any order; each decoded field sets its bit in seen.
                while (true) {
                    // Returns the next element index from the input, or -1 once the structure has
                    // no more elements.
                    int decodeElementIndex = input.decodeElementIndex(serialDesc);
                    switch (decodeElementIndex) {
                        // -1 breaks only out of the switch; the break after the switch then leaves
                        // the loop. Every field case uses continue to skip that break.
                        case -1:
                            break;
                        case 0:
                            // The current local is passed as the previous value, so if the same
                            // element appears twice the decoder sees what was read before. The bit
                            // is set either way, and setting it twice changes nothing.
                            id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, id);
                            seen |= 1;
                            continue;
                        case 1:
                            flow = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, flow);
                            seen |= 2;
                            continue;
                        case 2:
                            name = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, name);
                            seen |= 4;
                            continue;
                        case 3:
                            description = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, description);
                            seen |= 8;
                            continue;
                        case 4:
                            product = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, product);
                            seen |= 16;
                            continue;
                        case 5:
                            provider = input.decodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, provider);
                            seen |= 32;
                            continue;
                        case 6:
                            requirements = input.decodeNullableSerializableElement(serialDesc, 6, new ArrayListSerializer<>(RequirementDto.$serializer.INSTANCE), requirements);
                            seen |= 64;
                            continue;
                        case 7:
                            // The bit for index 7 is 1 shifted by 7, which is 128; every case
                            // follows this rule, up to 4096 for index 12.
                            price = input.decodeNullableSerializableElement(serialDesc, 7, LongSerializer.INSTANCE, price);
                            seen |= 128;
                            continue;
                        case 8:
                            estimatedPrice = input.decodeNullableSerializableElement(serialDesc, 8, BooleanSerializer.INSTANCE, estimatedPrice);
                            seen |= 256;
                            continue;
                        case 9:
                            currency = input.decodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, currency);
                            seen |= 512;
                            continue;
                        case 10:
                            context = input.decodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, context);
                            seen |= 1024;
                            continue;
                        case 11:
                            parameters = input.decodeNullableSerializableElement(serialDesc, 11, new ArrayListSerializer<>(ParameterDto.$serializer.INSTANCE), parameters);
                            seen |= 2048;
                            continue;
                        case 12:
                            properties = input.decodeNullableSerializableElement(serialDesc, 12, new ArrayListSerializer<>(ServiceOfferPropertyDto.$serializer.INSTANCE), properties);
                            seen |= 4096;
                            continue;
                        // Any index outside 0 to 12 aborts decoding with UnknownFieldException
                        // carrying that index.
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                    // Reached only after case -1, ending the loop once the input has no more
                    // elements.
                    break;
                }
            }
            else {
                // Sequential input: all fields arrive in declaration order.
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // No previous value exists in this path, so null is passed for each element.
                id = input.decodeNullableSerializableElement(serialDesc, 0, stringSerializer, null);
                flow = input.decodeNullableSerializableElement(serialDesc, 1, stringSerializer, null);
                name = input.decodeNullableSerializableElement(serialDesc, 2, stringSerializer, null);
                description = input.decodeNullableSerializableElement(serialDesc, 3, stringSerializer, null);
                product = input.decodeNullableSerializableElement(serialDesc, 4, stringSerializer, null);
                provider = input.decodeNullableSerializableElement(serialDesc, 5, stringSerializer, null);
                requirements = input.decodeNullableSerializableElement(serialDesc, 6, new ArrayListSerializer<>(RequirementDto.$serializer.INSTANCE), null);
                price = input.decodeNullableSerializableElement(serialDesc, 7, LongSerializer.INSTANCE, null);
                estimatedPrice = input.decodeNullableSerializableElement(serialDesc, 8, BooleanSerializer.INSTANCE, null);
                currency = input.decodeNullableSerializableElement(serialDesc, 9, stringSerializer, null);
                context = input.decodeNullableSerializableElement(serialDesc, 10, stringSerializer, null);
                parameters = input.decodeNullableSerializableElement(serialDesc, 11, new ArrayListSerializer<>(ParameterDto.$serializer.INSTANCE), null);
                properties = input.decodeNullableSerializableElement(serialDesc, 12, new ArrayListSerializer<>(ServiceOfferPropertyDto.$serializer.INSTANCE), null);
                // All bits set, so the masked constructor keeps every decoded value, including
                // nulls the input held explicitly.
                seen = Integer.MAX_VALUE;
            }
            // Closes the structure opened by beginStructure; this happens before the DTO is built.
            input.endStructure(serialDesc);
            // The mask decides which locals are kept. For input holding only name and price, seen
            // is 4 | 128 = 132 and the other eleven fields are stored as null.
            return new ServiceOfferDto(seen, id, flow, name, description, product, provider, requirements, price, estimatedPrice, currency, context, parameters, properties);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            // Same descriptor instance used for encoding and decoding.
            return $$serialDesc;
        }
    }

    /**
     * Used by the serializer; each bit of {@code seen1} tells whether the matching field was present in the input.
     */
    public ServiceOfferDto(int seen1, String id, String flow, String name, String description, String product, String provider, List requirements, Long price, Boolean estimatedPrice, String currency, String context, List parameters, List properties) {
        // Bit i guards the field at descriptor index i, so with seen1 = 132 only name (0x4) and
        // price (0x80) take their arguments. A cleared bit stores null, matching the no-argument
        // default, and that argument is never read.
        if ((seen1 & 0x1) != 0) {
            this.id = id;
        } else {
            this.id = null;
        }
        if ((seen1 & 0x2) != 0) {
            this.flow = flow;
        } else {
            this.flow = null;
        }
        if ((seen1 & 0x4) != 0) {
            this.name = name;
        } else {
            this.name = null;
        }
        if ((seen1 & 0x8) != 0) {
            this.description = description;
        } else {
            this.description = null;
        }
        if ((seen1 & 0x10) != 0) {
            this.product = product;
        } else {
            this.product = null;
        }
        if ((seen1 & 0x20) != 0) {
            this.provider = provider;
        } else {
            this.provider = null;
        }
        if ((seen1 & 0x40) != 0) {
            this.requirements = requirements;
        } else {
            this.requirements = null;
        }
        if ((seen1 & 0x80) != 0) {
            this.price = price;
        } else {
            this.price = null;
        }
        if ((seen1 & 0x100) != 0) {
            this.estimatedPrice = estimatedPrice;
        } else {
            this.estimatedPrice = null;
        }
        if ((seen1 & 0x200) != 0) {
            this.currency = currency;
        } else {
            this.currency = null;
        }
        if ((seen1 & 0x400) != 0) {
            this.context = context;
        } else {
            this.context = null;
        }
        if ((seen1 & 0x800) != 0) {
            this.parameters = parameters;
        } else {
            this.parameters = null;
        }
        if ((seen1 & 0x1000) != 0) {
            this.properties = properties;
        } else {
            this.properties = null;
        }
    }

    /**
     * Compares all thirteen fields with null-safe equality, so two offers whose fields are all
     * null are equal; lists compare through their own equals.
     */
    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once without comparing fields.
        if (this != other) {
            if (other instanceof ServiceOfferDto) {
                ServiceOfferDto serviceOfferDto = (ServiceOfferDto)other;
                return (Intrinsics.areEqual(this.id, serviceOfferDto.id) && Intrinsics.areEqual(this.flow, serviceOfferDto.flow)) && Intrinsics.areEqual(this.name, serviceOfferDto.name) && Intrinsics.areEqual(this.description, serviceOfferDto.description) && Intrinsics.areEqual(this.product, serviceOfferDto.product) && Intrinsics.areEqual(this.provider, serviceOfferDto.provider) && Intrinsics.areEqual(this.requirements, serviceOfferDto.requirements) && Intrinsics.areEqual(this.price, serviceOfferDto.price) && Intrinsics.areEqual(this.estimatedPrice, serviceOfferDto.estimatedPrice) && Intrinsics.areEqual(this.currency, serviceOfferDto.currency) && Intrinsics.areEqual(this.context, serviceOfferDto.context) && Intrinsics.areEqual(this.parameters, serviceOfferDto.parameters) && Intrinsics.areEqual(this.properties, serviceOfferDto.properties);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field's hash, or 0 for null, is held in n2 to n13, and the last field is hashed
        // inline.
        int n = this.id != null ? this.id.hashCode() : 0;
        final int n2 = n;
        final String flow = this.flow;
        n = (flow != null ? flow.hashCode() : 0);
        final int n3 = n;
        final String name = this.name;
        n = (name != null ? name.hashCode() : 0);
        final int n4 = n;
        final String description = this.description;
        n = (description != null ? description.hashCode() : 0);
        final int n5 = n;
        final String product = this.product;
        n = (product != null ? product.hashCode() : 0);
        final int n6 = n;
        final String provider = this.provider;
        n = (provider != null ? provider.hashCode() : 0);
        final int n7 = n;
        final List requirements = this.requirements;
        n = (requirements != null ? requirements.hashCode() : 0);
        final int n8 = n;
        final Long price = this.price;
        n = (price != null ? price.hashCode() : 0);
        final int n9 = n;
        final Boolean estimatedPrice = this.estimatedPrice;
        n = (estimatedPrice != null ? estimatedPrice.hashCode() : 0);
        final int n10 = n;
        final String currency = this.currency;
        n = (currency != null ? currency.hashCode() : 0);
        final int n11 = n;
        final String context = this.context;
        n = (context != null ? context.hashCode() : 0);
        final int n12 = n;
        final List parameters = this.parameters;
        n = (parameters != null ? parameters.hashCode() : 0);
        final int n13 = n;
        final List properties = this.properties;
        // Folds the thirteen values as h = h * 31 + next, left to right in field order, with int
        // overflow wrapping. An offer whose only non-null field is properties hashes to
        // properties.hashCode(), since every earlier term is 0.
        return (((((((((((n2 * 31 + n3) * 31 + n4) * 31 + n5) * 31 + n6) * 31 + n7) * 31 + n8) * 31 + n9) * 31 + n10) * 31 + n11) * 31 + n12) * 31 + n13) * 31 + ((properties != null) ? properties.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Null fields appear as the text null; lists render through their own toString.
        return "ServiceOfferDto(id=" + this.id + ", flow=" + this.flow + ", name=" + this.name + ", description=" + this.description + ", product=" + this.product + ", provider=" + this.provider + ", requirements=" + this.requirements + ", price=" + this.price + ", estimatedPrice=" + this.estimatedPrice + ", currency=" + this.currency + ", context=" + this.context + ", parameters=" + this.parameters + ", properties=" + this.properties + ")";
    }

    /**
     * Holds the serializer accessor and has no state of its own.
     */
    public static final class Companion {

        public Companion() {
        }

        /**
         * Used by the static Companion field; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the shared $serializer singleton rather than a new instance.
         */
        public final KSerializer<ServiceOfferDto> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
