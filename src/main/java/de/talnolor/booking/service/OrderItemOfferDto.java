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
import q.b.m.d0;
import q.b.m.h_2;
import q.b.m.j1;
import q.b.m.w_2;
import q.b.m.x0;

import u.b.a.a.a;

import v.t.c.f_2;
import v.t.c.k;

/**
 * DTO representing an OfferDto of an OrderItem
 */
@e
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
    public final int price;
    public final Boolean estimatedPrice;
    public final String currency;
    public final List<OrderItemOfferParameterDto> parameters;
    public final TO offerProperties;
    public final TR requestProperties;

    public static final Companion Companion = new Companion(null);

    @Override
    public String toString() {
        StringBuilder builder = a.i("OrderItemOfferDto(id=");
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
        // Nullable fields contribute 0; the fields are combined in the same order that equals
        // compares them.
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

        // Price is a primitive with no null state, so its absence is an error rather than a
        // default. For example, seen0 = 511 has every bit below 512 set but still throws here.
        if ((seen0 & 512) == 0) {
            throw new b("price");
        } else {
            this.price = price;
            if ((seen0 & 1024) != 0) {
                this.estimatedPrice = estimatedPrice;
            } else {
                this.estimatedPrice = null;
            }

            if ((seen0 & 2048) == 0) {
                throw new b("currency");
            } else {
                this.currency = currency;
                if ((seen0 & 4096) != 0) {
                    this.parameters = parameters;
                } else {
                    this.parameters = null;
                }

                if ((seen0 & 8192) != 0) {
                    this.offerProperties = (TO) offerProperties;
                } else {
                    this.offerProperties = null;
                }

                if ((seen0 & 16384) != 0) {
                    this.requestProperties = (TR) requestProperties;
                } else {
                    this.requestProperties = null;
                }

            }
        }
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise every field must match, and the type
        // arguments are not checked.
        if (this != other) {
            if (other instanceof OrderItemOfferDto) {
                OrderItemOfferDto dto = (OrderItemOfferDto) other;
                if (k.a(this.id, dto.id)) {
                    if (k.a(this.context, dto.context)) {
                        if (k.a(this.flow, dto.flow)) {
                            if (k.a(this.name, dto.name)) {
                                if (k.a(this.description, dto.description)) {
                                    if (k.a(this.product, dto.product)) {
                                        if (k.a(this.provider, dto.provider)) {
                                            if (k.a(this.signedOffer, dto.signedOffer)) {
                                                if (k.a(this.requirements, dto.requirements)) {
                                                    if (this.price == dto.price) {
                                                        if (k.a(this.estimatedPrice, dto.estimatedPrice)) {
                                                            if (k.a(this.currency, dto.currency)) {
                                                                if (k.a(this.parameters, dto.parameters)) {
                                                                    if (k.a(this.offerProperties, dto.offerProperties)) {
                                                                        if (k.a(this.requestProperties, dto.requestProperties)) {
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

        public Companion(f_2 marker) {

        }

        /**
         * typeSerial0 serializes the request properties (TR) and typeSerial1 the offer properties
         * (TO), despite the generic parameter order in the class header.
         */
        public final <T0 extends OfferRequestProperties, T1 extends OfferProperties> KSerializer<OrderItemOfferDto<T0, T1>> serializer(KSerializer<T0> typeSerial0, KSerializer<T1> typeSerial1) {
            k.e(typeSerial0, "typeSerial0");
            k.e(typeSerial1, "typeSerial1");
            return new $serializer<>(typeSerial0, typeSerial1);
        }
    }

    public static final class $serializer<TR extends OfferRequestProperties, TO extends OfferProperties> implements w_2<OrderItemOfferDto<? extends TR, ? extends TO>> {

        private KSerializer typeSerial0;
        private KSerializer typeSerial1;
        private SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        public OrderItemOfferDto<TR, TO> patch(Decoder decoder, OrderItemOfferDto<? extends TR, ? extends TO> old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            q.b.j.a.v(this, decoder, old);
            throw null;
        }

        @Override
        public void serialize(Encoder encoder, OrderItemOfferDto<? extends TR, ? extends TO> value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor descriptor = $$serialDesc;
            c output = encoder.a(descriptor);
            KSerializer typeSerial0 = this.typeSerial0;
            KSerializer typeSerial1 = this.typeSerial1;
            k.e(value, "self");
            k.e(output, "output");
            k.e(descriptor, "serialDesc");
            k.e(typeSerial0, "typeSerial0");
            k.e(typeSerial1, "typeSerial1");
            // A null optional field is skipped unless the output format asks to encode defaults,
            // so a decoder sees it as absent and falls back to null.
            if (!k.a(value.id, null) || output.o(descriptor, 0)) {
                output.l(descriptor, 0, j1.b, value.id);
            }

            if (!k.a(value.context, null) || output.o(descriptor, 1)) {
                output.l(descriptor, 1, j1.b, value.context);
            }

            if (!k.a(value.flow, null) || output.o(descriptor, 2)) {
                output.l(descriptor, 2, j1.b, value.flow);
            }

            if (!k.a(value.name, null) || output.o(descriptor, 3)) {
                output.l(descriptor, 3, j1.b, value.name);
            }

            if (!k.a(value.description, null) || output.o(descriptor, 4)) {
                output.l(descriptor, 4, j1.b, value.description);
            }

            if (!k.a(value.product, null) || output.o(descriptor, 5)) {
                output.l(descriptor, 5, j1.b, value.product);
            }

            if (!k.a(value.provider, null) || output.o(descriptor, 6)) {
                output.l(descriptor, 6, j1.b, value.provider);
            }

            if (!k.a(value.signedOffer, null) || output.o(descriptor, 7)) {
                output.l(descriptor, 7, j1.b, value.signedOffer);
            }

            if (!k.a(value.requirements, null) || output.o(descriptor, 8)) {
                output.l(descriptor, 8, new q.b.m.e<>(RequirementDto.$serializer.INSTANCE), value.requirements);
            }

            // Price is always written because the descriptor marks it as required.
            output.x(descriptor, 9, value.price);
            if (!k.a(value.estimatedPrice, null) || output.o(descriptor, 10)) {
                output.l(descriptor, 10, h_2.b, value.estimatedPrice);
            }

            // Currency is written unconditionally as a non-null string; a null currency does not
            // take this route, unlike the optional fields.
            output.C(descriptor, 11, value.currency);
            if (!k.a(value.parameters, null) || output.o(descriptor, 12)) {
                output.l(descriptor, 12, new q.b.m.e<>(OrderItemOfferParameterDto.$serializer.INSTANCE), value.parameters);
            }

            if (!k.a(value.offerProperties, null) || output.o(descriptor, 13)) {
                // Index 13 is offerProperties, which uses typeSerial1 (TO); index 14 uses
                // typeSerial0 (TR). The swapped order must stay consistent with childSerializers
                // and deserialize.
                output.l(descriptor, 13, typeSerial1, value.offerProperties);
            }

            if (!k.a(value.requestProperties, null) || output.o(descriptor, 14)) {
                output.l(descriptor, 14, typeSerial0, value.requestProperties);
            }

            output.b(descriptor);
        }

        public Object patch(Decoder decoder, Object old) {
            return this.patch(decoder, (OrderItemOfferDto<? extends TR, ? extends TO>) old);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The entries follow descriptor indices 0..14; only price (d0.b) and currency (j1.b)
            // lack the nullable wrapper.
            return new KSerializer[]{q.b.j.a.t(j1.b), q.b.j.a.t(j1.b), q.b.j.a.t(j1.b), q.b.j.a.t(j1.b), q.b.j.a.t(j1.b), q.b.j.a.t(j1.b), q.b.j.a.t(j1.b), q.b.j.a.t(j1.b), q.b.j.a.t(new q.b.m.e<>(RequirementDto.$serializer.INSTANCE)), d0.b, q.b.j.a.t(h_2.b), j1.b, q.b.j.a.t(new q.b.m.e<>(OrderItemOfferParameterDto.$serializer.INSTANCE)), q.b.j.a.t(this.typeSerial1), q.b.j.a.t(this.typeSerial0)};
        }

        @Override
        public OrderItemOfferDto<TR, TO> deserialize(Decoder decoder) {
            k.e(decoder, "decoder");
            SerialDescriptor descriptor = $$serialDesc;
            q.b.l.b input = decoder.a(descriptor);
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
            if (!input.q()) {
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
                    // -1 ends the object; any index past 14 is rejected by the default branch. A
                    // repeated index overwrites the earlier value, and each branch passes that
                    // earlier value in as the previous value.
                    int index = input.p(descriptor);
                    switch (index) {
                        case -1:
                            break loop;
                        case 0:
                            id = input.l(descriptor, 0, j1.b, id);
                            seen0 |= 1;
                            break;
                        case 1:
                            context = input.l(descriptor, 1, j1.b, context);
                            seen0 |= 2;
                            break;
                        case 2:
                            flow = input.l(descriptor, 2, j1.b, flow);
                            seen0 |= 4;
                            break;
                        case 3:
                            name = input.l(descriptor, 3, j1.b, name);
                            seen0 |= 8;
                            break;
                        case 4:
                            description = input.l(descriptor, 4, j1.b, description);
                            seen0 |= 16;
                            break;
                        case 5:
                            product = input.l(descriptor, 5, j1.b, product);
                            seen0 |= 32;
                            break;
                        case 6:
                            provider = input.l(descriptor, 6, j1.b, provider);
                            seen0 |= 64;
                            break;
                        case 7:
                            signedOffer = input.l(descriptor, 7, j1.b, signedOffer);
                            seen0 |= 128;
                            break;
                        case 8:
                            requirements = input.l(descriptor, 8, new q.b.m.e<>(RequirementDto.$serializer.INSTANCE), requirements);
                            seen0 |= 256;
                            break;
                        case 9:
                            // Price and currency are read without a null wrapper, matching their
                            // non-optional descriptor entries.
                            price = input.w(descriptor, 9);
                            seen0 |= 512;
                            break;
                        case 10:
                            estimatedPrice = input.l(descriptor, 10, h_2.b, estimatedPrice);
                            seen0 |= 1024;
                            break;
                        case 11:
                            currency = input.j(descriptor, 11);
                            seen0 |= 2048;
                            break;
                        case 12:
                            parameters = input.l(descriptor, 12, new q.b.m.e<>(OrderItemOfferParameterDto.$serializer.INSTANCE), parameters);
                            seen0 |= 4096;
                            break;
                        case 13:
                            offerProperties = (OfferProperties) input.l(descriptor, 13, this.typeSerial1, offerProperties);
                            seen0 |= 8192;
                            break;
                        case 14:
                            requestProperties = (OfferRequestProperties) input.l(descriptor, 14, this.typeSerial0, requestProperties);
                            seen0 |= 16384;
                            break;
                        default:
                            throw new i(index);
                    }
                }
            } else {
                // sequential mode: all elements are read in declaration order
                j1 stringSerializer = j1.b;
                id = input.x(descriptor, 0, stringSerializer);
                context = input.x(descriptor, 1, stringSerializer);
                flow = input.x(descriptor, 2, stringSerializer);
                name = input.x(descriptor, 3, stringSerializer);
                description = input.x(descriptor, 4, stringSerializer);
                product = input.x(descriptor, 5, stringSerializer);
                provider = input.x(descriptor, 6, stringSerializer);
                signedOffer = input.x(descriptor, 7, stringSerializer);
                requirements = input.x(descriptor, 8, new q.b.m.e<>(RequirementDto.$serializer.INSTANCE));
                price = input.w(descriptor, 9);
                estimatedPrice = input.x(descriptor, 10, h_2.b);
                currency = input.j(descriptor, 11);
                parameters = input.x(descriptor, 12, new q.b.m.e<>(OrderItemOfferParameterDto.$serializer.INSTANCE));
                offerProperties = (OfferProperties) input.x(descriptor, 13, this.typeSerial1);
                requestProperties = (OfferRequestProperties) input.x(descriptor, 14, this.typeSerial0);
                // All bits set marks every element as present, so the constructor's required-field
                // checks pass.
                seen0 = Integer.MAX_VALUE;
            }

            input.b(descriptor);
            return new OrderItemOfferDto<>(seen0, id, context, flow, name, description, product, provider, signedOffer, requirements, price, estimatedPrice, currency, parameters, offerProperties, requestProperties);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Order matches the factory arguments: request-properties serializer first,
            // offer-properties serializer second.
            return new KSerializer[]{this.typeSerial0, this.typeSerial1};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        /**
         * The descriptor is built per instance because it references this serializer and its
         * type-argument serializers.
         */
        public $serializer(KSerializer<TR> typeSerial0, KSerializer<TO> typeSerial1) {
            k.e(typeSerial0, "typeSerial0");
            k.e(typeSerial1, "typeSerial1");
            this.typeSerial0 = typeSerial0;
            this.typeSerial1 = typeSerial1;
            // 15 elements; the true/false flag marks whether an element may be omitted, and only
            // price and currency are false, which matches the constructor's checks.
            x0 pluginDesc = new x0("de.talnolor.booking.service.OrderItemOfferDto", this, 15);
            pluginDesc.h("id", true);
            pluginDesc.h("context", true);
            pluginDesc.h("flow", true);
            pluginDesc.h("name", true);
            pluginDesc.h("description", true);
            pluginDesc.h("product", true);
            pluginDesc.h("provider", true);
            pluginDesc.h("signedOffer", true);
            pluginDesc.h("requirements", true);
            pluginDesc.h("price", false);
            pluginDesc.h("estimatedPrice", true);
            pluginDesc.h("currency", false);
            pluginDesc.h("parameters", true);
            pluginDesc.h("offerProperties", true);
            pluginDesc.h("requestProperties", true);
            $$serialDesc = pluginDesc;
        }
    }

}
