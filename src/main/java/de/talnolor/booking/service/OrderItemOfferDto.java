/*
 * Holds one offer inside an order item and converts it to and from kotlinx.serialization formats.
 * The offer has identifying strings, requirement and parameter lists, a price with currency, and
 * two property objects whose types the caller picks. Companion.serializer builds the nested
 * $serializer from the serializers of the two type parameters, and that serializer owns a
 * descriptor of fifteen elements. Encoding walks the fields in element order, while decoding
 * collects values plus a seen0 bit mask that the constructor turns into fields. Only price and
 * currency are required, and every other element becomes null when absent.
 */
package de.talnolor.booking.service;

import app.talnolor.OfferRequestProperties;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * DTO representing an OfferDto of an OrderItem
 */
@Serializable
public final class OrderItemOfferDto<TR extends OfferRequestProperties, TO extends OfferProperties> {

    public final String id;
    public final String context;
    public final String flow;
    public final String name;
    public final String description;
    public final String product;
    public final String provider;
    public final String signedOffer;
    public final List<RequirementDto> requirements;
    /**
     * Plain int, so it is never null. deserialize starts it at 0 until element 9 is read, and the
     * constructor rejects input in which element 9 never appeared.
     */
    public final int price;
    public final Boolean estimatedPrice;
    /**
     * Required element whose child serializer is not wrapped as nullable, unlike the other string
     * elements.
     */
    public final String currency;
    public final List<OrderItemOfferParameterDto> parameters;
    /**
     * Written and read at element index 13 with typeSerial1.
     */
    public final TO offerProperties;
    /**
     * Written and read at element index 14 with typeSerial0. The first serializer passed to
     * Companion.serializer therefore belongs to this field.
     */
    public final TR requestProperties;

    /**
     * Static entry point for obtaining a serializer bound to concrete type arguments.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public String toString() {
        // Renders every field in declaration order; StringBuilder.append prints a null field as
        // the text null.
        StringBuilder builder = new StringBuilder("OrderItemOfferDto(id=");
        builder.append(this.id);
        builder.append(", context=");
        builder.append(this.context);
        builder.append(", flow=");
        builder.append(this.flow);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", product=");
        builder.append(this.product);
        builder.append(", provider=");
        builder.append(this.provider);
        builder.append(", signedOffer=");
        builder.append(this.signedOffer);
        builder.append(", requirements=");
        builder.append(this.requirements);
        builder.append(", price=");
        builder.append(this.price);
        builder.append(", estimatedPrice=");
        builder.append(this.estimatedPrice);
        builder.append(", currency=");
        builder.append(this.currency);
        builder.append(", parameters=");
        builder.append(this.parameters);
        builder.append(", offerProperties=");
        builder.append(this.offerProperties);
        builder.append(", requestProperties=");
        builder.append(this.requestProperties);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order with the factor 31, using 0 for a null field,
        // and price is added directly as an int. With price 5 and every other field null, result
        // stays 0 up to price, becomes 5, then is multiplied by 31 once for each of the five later
        // fields: 5 * 31^5 = 143145755.
        int result = this.id != null ? this.id.hashCode() : 0;
        result = result * 31 + (this.context != null ? this.context.hashCode() : 0);
        result = result * 31 + (this.flow != null ? this.flow.hashCode() : 0);
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.description != null ? this.description.hashCode() : 0);
        result = result * 31 + (this.product != null ? this.product.hashCode() : 0);
        result = result * 31 + (this.provider != null ? this.provider.hashCode() : 0);
        result = result * 31 + (this.signedOffer != null ? this.signedOffer.hashCode() : 0);
        result = result * 31 + (this.requirements != null ? this.requirements.hashCode() : 0);
        result = result * 31 + this.price;
        result = result * 31 + (this.estimatedPrice != null ? this.estimatedPrice.hashCode() : 0);
        result = result * 31 + (this.currency != null ? this.currency.hashCode() : 0);
        result = result * 31 + (this.parameters != null ? this.parameters.hashCode() : 0);
        result = result * 31 + (this.offerProperties != null ? this.offerProperties.hashCode() : 0);
        result = result * 31 + (this.requestProperties != null ? this.requestProperties.hashCode() : 0);
        return result;
    }

    // each bit of seen0 marks an element that was present in the input
    public OrderItemOfferDto(int seen0, String id, String context, String flow, String name, String description, String product, String provider, String signedOffer, List requirements, int price, Boolean estimatedPrice, String currency, List parameters, OfferProperties offerProperties, OfferRequestProperties requestProperties) {
        // Bit 1 << i belongs to element index i. id is bit 1 at index 0, and requestProperties is
        // bit 16384 at index 14.
        if ((seen0 & 1) != 0) {
            this.id = id;
        } else {
            this.id = null;
        }

        if ((seen0 & 2) != 0) {
            this.context = context;
        } else {
            this.context = null;
        }

        if ((seen0 & 4) != 0) {
            this.flow = flow;
        } else {
            this.flow = null;
        }

        if ((seen0 & 8) != 0) {
            this.name = name;
        } else {
            this.name = null;
        }

        if ((seen0 & 16) != 0) {
            this.description = description;
        } else {
            this.description = null;
        }

        if ((seen0 & 32) != 0) {
            this.product = product;
        } else {
            this.product = null;
        }

        if ((seen0 & 64) != 0) {
            this.provider = provider;
        } else {
            this.provider = null;
        }

        if ((seen0 & 128) != 0) {
            this.signedOffer = signedOffer;
        } else {
            this.signedOffer = null;
        }

        if ((seen0 & 256) != 0) {
            this.requirements = requirements;
        } else {
            this.requirements = null;
        }

        // price is index 9, so bit 512. When that bit is clear, construction stops before currency
        // is checked, so input missing both fields reports price.
        if ((seen0 & 512) == 0) {
            throw new MissingFieldException("price");
        } else {
            this.price = price;
            if ((seen0 & 1024) != 0) {
                this.estimatedPrice = estimatedPrice;
            } else {
                this.estimatedPrice = null;
            }

            // currency is index 11, so bit 2048. For example, seen0 = 512 | 2048 = 2560 passes
            // both checks and leaves every optional field null.
            if ((seen0 & 2048) == 0) {
                throw new MissingFieldException("currency");
            } else {
                this.currency = currency;
                if ((seen0 & 4096) != 0) {
                    this.parameters = parameters;
                } else {
                    this.parameters = null;
                }

                if ((seen0 & 8192) != 0) {
                    // The cast to TO is not checked at run time because of erasure; the object has
                    // whatever type typeSerial1 produced.
                    this.offerProperties = (TO) offerProperties;
                } else {
                    this.offerProperties = null;
                }

                if ((seen0 & 16384) != 0) {
                    // Likewise unchecked; the object has whatever type typeSerial0 produced.
                    this.requestProperties = (TR) requestProperties;
                } else {
                    this.requestProperties = null;
                }

            }
        }
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once. Otherwise the other object must be an OrderItemOfferDto
        // and all fifteen fields must match, using null-aware Intrinsics.areEqual and == for
        // price. Type arguments are not compared, since instanceof sees only the raw class.
        if (this != other) {
            if (other instanceof OrderItemOfferDto) {
                OrderItemOfferDto dto = (OrderItemOfferDto) other;
                if (Intrinsics.areEqual(this.id, dto.id)) {
                    if (Intrinsics.areEqual(this.context, dto.context)) {
                        if (Intrinsics.areEqual(this.flow, dto.flow)) {
                            if (Intrinsics.areEqual(this.name, dto.name)) {
                                if (Intrinsics.areEqual(this.description, dto.description)) {
                                    if (Intrinsics.areEqual(this.product, dto.product)) {
                                        if (Intrinsics.areEqual(this.provider, dto.provider)) {
                                            if (Intrinsics.areEqual(this.signedOffer, dto.signedOffer)) {
                                                if (Intrinsics.areEqual(this.requirements, dto.requirements)) {
                                                    if (this.price == dto.price) {
                                                        if (Intrinsics.areEqual(this.estimatedPrice, dto.estimatedPrice)) {
                                                            if (Intrinsics.areEqual(this.currency, dto.currency)) {
                                                                if (Intrinsics.areEqual(this.parameters, dto.parameters)) {
                                                                    if (Intrinsics.areEqual(this.offerProperties, dto.offerProperties)) {
                                                                        if (Intrinsics.areEqual(this.requestProperties, dto.requestProperties)) {
                                                                            return true;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {

        }

        /**
         * Every call creates a new $serializer. typeSerial0 serializes the request properties and
         * typeSerial1 the offer properties, matching the bounds of T0 and T1.
         */
        public final <T0 extends OfferRequestProperties, T1 extends OfferProperties> KSerializer<OrderItemOfferDto<T0, T1>> serializer(KSerializer<T0> typeSerial0, KSerializer<T1> typeSerial1) {
            Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
            Intrinsics.checkNotNullParameter(typeSerial1, "typeSerial1");
            return (KSerializer) new $serializer<>(typeSerial0, typeSerial1);
        }
    }

    public static final class $serializer<TR extends OfferRequestProperties, TO extends OfferProperties> implements GeneratedSerializer<OrderItemOfferDto<? extends TR, ? extends TO>> {

        /**
         * Serializer for requestProperties, element 14.
         */
        private KSerializer typeSerial0;
        /**
         * Serializer for offerProperties, element 13.
         */
        private KSerializer typeSerial1;
        /**
         * Held per instance, not statically, because the constructor builds it with this
         * serializer, which carries the type serializers.
         */
        private SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        public OrderItemOfferDto<TR, TO> patch(Decoder decoder, OrderItemOfferDto<? extends TR, ? extends TO> old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }

        @Override
        public void serialize(Encoder encoder, OrderItemOfferDto<? extends TR, ? extends TO> value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // All elements are written between beginStructure and endStructure with this
            // descriptor, so the indices used here must match the addElement order in the
            // constructor.
            SerialDescriptor descriptor = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            KSerializer typeSerial0 = this.typeSerial0;
            KSerializer typeSerial1 = this.typeSerial1;
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
            Intrinsics.checkNotNullParameter(typeSerial1, "typeSerial1");
            // An optional element is written when it is non-null. When it is null, it is written
            // only if the format's shouldEncodeElementDefault asks for defaults at that index;
            // otherwise it is omitted, and decoding restores it as null.
            if (!Intrinsics.areEqual(value.id, null) || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.id);
            }

            if (!Intrinsics.areEqual(value.context, null) || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.context);
            }

            if (!Intrinsics.areEqual(value.flow, null) || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.flow);
            }

            if (!Intrinsics.areEqual(value.name, null) || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, value.name);
            }

            if (!Intrinsics.areEqual(value.description, null) || output.shouldEncodeElementDefault(descriptor, 4)) {
                output.encodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, value.description);
            }

            if (!Intrinsics.areEqual(value.product, null) || output.shouldEncodeElementDefault(descriptor, 5)) {
                output.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, value.product);
            }

            if (!Intrinsics.areEqual(value.provider, null) || output.shouldEncodeElementDefault(descriptor, 6)) {
                output.encodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, value.provider);
            }

            if (!Intrinsics.areEqual(value.signedOffer, null) || output.shouldEncodeElementDefault(descriptor, 7)) {
                output.encodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, value.signedOffer);
            }

            if (!Intrinsics.areEqual(value.requirements, null) || output.shouldEncodeElementDefault(descriptor, 8)) {
                // A new ArrayListSerializer wraps the RequirementDto serializer for this list
                // element.
                output.encodeNullableSerializableElement(descriptor, 8, new ArrayListSerializer<>(RequirementDto.$serializer.INSTANCE), value.requirements);
            }

            // price is required, so it is always written with no default check.
            output.encodeIntElement(descriptor, 9, value.price);
            if (!Intrinsics.areEqual(value.estimatedPrice, null) || output.shouldEncodeElementDefault(descriptor, 10)) {
                output.encodeNullableSerializableElement(descriptor, 10, BooleanSerializer.INSTANCE, value.estimatedPrice);
            }

            // currency is required and always written as a plain string element.
            output.encodeStringElement(descriptor, 11, value.currency);
            if (!Intrinsics.areEqual(value.parameters, null) || output.shouldEncodeElementDefault(descriptor, 12)) {
                output.encodeNullableSerializableElement(descriptor, 12, new ArrayListSerializer<>(OrderItemOfferParameterDto.$serializer.INSTANCE), value.parameters);
            }

            if (!Intrinsics.areEqual(value.offerProperties, null) || output.shouldEncodeElementDefault(descriptor, 13)) {
                // offerProperties uses typeSerial1 and requestProperties below uses typeSerial0.
                // Swapping them would encode each object with the other's serializer.
                output.encodeNullableSerializableElement(descriptor, 13, typeSerial1, value.offerProperties);
            }

            if (!Intrinsics.areEqual(value.requestProperties, null) || output.shouldEncodeElementDefault(descriptor, 14)) {
                output.encodeNullableSerializableElement(descriptor, 14, typeSerial0, value.requestProperties);
            }

            output.endStructure(descriptor);
        }

        public Object patch(Decoder decoder, Object old) {
            return this.patch(decoder, (OrderItemOfferDto<? extends TR, ? extends TO>) old);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One entry per element in index order. Optional elements are wrapped with
            // getNullable, while price (IntSerializer) and currency (StringSerializer) are not.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(RequirementDto.$serializer.INSTANCE)), IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(OrderItemOfferParameterDto.$serializer.INSTANCE)), BuiltinSerializersKt.getNullable(this.typeSerial1), BuiltinSerializersKt.getNullable(this.typeSerial0)};
        }

        @Override
        public OrderItemOfferDto<TR, TO> deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String id;
            String context;
            String flow;
            String name;
            String description;
            String product;
            String provider;
            String signedOffer;
            List requirements;
            int price;
            Boolean estimatedPrice;
            String currency;
            List parameters;
            OfferProperties offerProperties;
            OfferRequestProperties requestProperties;
            int seen0;
            // The loop handles formats that return elements in any order or leave some out; the
            // else branch runs when the decoder reports sequential decoding.
            if (!input.decodeSequentially()) {
                // Placeholders so that every local is assigned. The constructor ignores any value
                // whose bit in seen0 stays clear.
                id = null;
                context = null;
                flow = null;
                name = null;
                description = null;
                product = null;
                provider = null;
                signedOffer = null;
                requirements = null;
                price = 0;
                estimatedPrice = null;
                currency = null;
                parameters = null;
                offerProperties = null;
                requestProperties = null;
                seen0 = 0;

                loop:
                while (true) {
                    // decodeElementIndex returns the next element's index, and -1 means the
                    // structure is finished, which ends the loop.
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            break loop;
                        case 0:
                            // The value read so far is passed in as the previous value, so an
                            // element that appears twice is decoded again with the earlier result
                            // available. ORing the bit again leaves seen0 unchanged.
                            id = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, id);
                            seen0 |= 1;
                            break;
                        case 1:
                            context = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, context);
                            seen0 |= 2;
                            break;
                        case 2:
                            flow = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, flow);
                            seen0 |= 4;
                            break;
                        case 3:
                            name = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, name);
                            seen0 |= 8;
                            break;
                        case 4:
                            description = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, description);
                            seen0 |= 16;
                            break;
                        case 5:
                            product = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, product);
                            seen0 |= 32;
                            break;
                        case 6:
                            provider = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, provider);
                            seen0 |= 64;
                            break;
                        case 7:
                            signedOffer = input.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, signedOffer);
                            seen0 |= 128;
                            break;
                        case 8:
                            requirements = input.decodeNullableSerializableElement(descriptor, 8, new ArrayListSerializer<>(RequirementDto.$serializer.INSTANCE), requirements);
                            seen0 |= 256;
                            break;
                        case 9:
                            // price is read as a primitive int, so the previous value plays no
                            // part here.
                            price = input.decodeIntElement(descriptor, 9);
                            seen0 |= 512;
                            break;
                        case 10:
                            estimatedPrice = input.decodeNullableSerializableElement(descriptor, 10, BooleanSerializer.INSTANCE, estimatedPrice);
                            seen0 |= 1024;
                            break;
                        case 11:
                            currency = input.decodeStringElement(descriptor, 11);
                            seen0 |= 2048;
                            break;
                        case 12:
                            parameters = input.decodeNullableSerializableElement(descriptor, 12, new ArrayListSerializer<>(OrderItemOfferParameterDto.$serializer.INSTANCE), parameters);
                            seen0 |= 4096;
                            break;
                        case 13:
                            // Element 13 is decoded with typeSerial1, matching serialize.
                            offerProperties = (OfferProperties) input.decodeNullableSerializableElement(descriptor, 13, this.typeSerial1, offerProperties);
                            seen0 |= 8192;
                            break;
                        case 14:
                            requestProperties = (OfferRequestProperties) input.decodeNullableSerializableElement(descriptor, 14, this.typeSerial0, requestProperties);
                            seen0 |= 16384;
                            break;
                        // Any index outside 0 to 14 aborts decoding with UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                // sequential mode: all elements are read in declaration order
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                id = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                context = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                flow = input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
                name = input.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
                description = input.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
                product = input.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
                provider = input.decodeNullableSerializableElement(descriptor, 6, stringSerializer, null);
                signedOffer = input.decodeNullableSerializableElement(descriptor, 7, stringSerializer, null);
                requirements = input.decodeNullableSerializableElement(descriptor, 8, new ArrayListSerializer<>(RequirementDto.$serializer.INSTANCE), null);
                price = input.decodeIntElement(descriptor, 9);
                estimatedPrice = input.decodeNullableSerializableElement(descriptor, 10, BooleanSerializer.INSTANCE, null);
                currency = input.decodeStringElement(descriptor, 11);
                parameters = input.decodeNullableSerializableElement(descriptor, 12, new ArrayListSerializer<>(OrderItemOfferParameterDto.$serializer.INSTANCE), null);
                offerProperties = (OfferProperties) input.decodeNullableSerializableElement(descriptor, 13, this.typeSerial1, null);
                requestProperties = (OfferRequestProperties) input.decodeNullableSerializableElement(descriptor, 14, this.typeSerial0, null);
                // Integer.MAX_VALUE has bits 0 to 30 set, so every presence check in the
                // constructor passes, including those for price and currency.
                seen0 = Integer.MAX_VALUE;
            }

            // endStructure runs before construction, so a MissingFieldException from the
            // constructor is raised after the input structure is closed.
            input.endStructure(descriptor);
            return new OrderItemOfferDto<>(seen0, id, context, flow, name, description, product, provider, signedOffer, requirements, price, estimatedPrice, currency, parameters, offerProperties, requestProperties);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Order is typeSerial0 then typeSerial1, the same order in which Companion.serializer
            // takes them.
            return new KSerializer[]{this.typeSerial0, this.typeSerial1};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        public $serializer(KSerializer<TR> typeSerial0, KSerializer<TO> typeSerial1) {
            Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
            Intrinsics.checkNotNullParameter(typeSerial1, "typeSerial1");
            this.typeSerial0 = typeSerial0;
            this.typeSerial1 = typeSerial1;
            // The count 15 must equal the addElement calls below. The second argument marks an
            // element optional and is false only for price and currency, matching the two required
            // bits in the constructor.
            PluginGeneratedSerialDescriptor pluginDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OrderItemOfferDto", this, 15);
            pluginDesc.addElement("id", true);
            pluginDesc.addElement("context", true);
            pluginDesc.addElement("flow", true);
            pluginDesc.addElement("name", true);
            pluginDesc.addElement("description", true);
            pluginDesc.addElement("product", true);
            pluginDesc.addElement("provider", true);
            pluginDesc.addElement("signedOffer", true);
            pluginDesc.addElement("requirements", true);
            pluginDesc.addElement("price", false);
            pluginDesc.addElement("estimatedPrice", true);
            pluginDesc.addElement("currency", false);
            pluginDesc.addElement("parameters", true);
            pluginDesc.addElement("offerProperties", true);
            pluginDesc.addElement("requestProperties", true);
            $$serialDesc = pluginDesc;
        }
    }

}
