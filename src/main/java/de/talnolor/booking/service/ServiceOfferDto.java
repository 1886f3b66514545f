package de.talnolor.booking.service;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.e;
import q.b.i;
import q.b.l.b;
import q.b.l.c;
import q.b.m.h_2;
import q.b.m.j1;
import q.b.m.n0;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import v.t.c.f_2;
import v.t.c.k;

/**
 * Wire DTO for one service offer with 13 optional fields, all nullable and null when absent.
 * Element indices 0 to 12 follow the field order below, and the descriptor, serialize,
 * childSerializers, deserialize and the seen-bit constructor all have to agree on them.
 */
@e
public final class ServiceOfferDto {

    public static final Companion Companion = new Companion(null);

    public final String id;

    public final String flow;

    public final String name;

    public final String description;

    public final String product;

    public final String provider;

    public final List<RequirementDto> requirements;

    public final Long price;

    public final Boolean estimatedPrice;

    public final String currency;

    public final String context;

    public final List<ParameterDto> parameters;

    public final List<ServiceOfferPropertyDto> properties;

    /**
     * All fields are null here, the same state the seen-based constructor builds for seen1 = 0,
     * that is, for input that carried none of the fields.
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

    public static final class $serializer implements w_2<ServiceOfferDto> {

        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {}

        private static final SerialDescriptor $$serialDesc;

        static {
            // The 13 must equal the number of h calls below and the array length in
            // childSerializers. The order of the h calls matches the indices 0 to 12 used in
            // serialize and deserialize, so inserting or reordering a name here without
            // renumbering those methods sends values into the wrong fields.
            x0 serialDesc = new x0("de.talnolor.booking.service.ServiceOfferDto", INSTANCE, 13);
            serialDesc.h("id", true);
            serialDesc.h("flow", true);
            serialDesc.h("name", true);
            serialDesc.h("description", true);
            serialDesc.h("product", true);
            serialDesc.h("provider", true);
            serialDesc.h("requirements", true);
            serialDesc.h("price", true);
            serialDesc.h("estimatedPrice", true);
            serialDesc.h("currency", true);
            serialDesc.h("context", true);
            serialDesc.h("parameters", true);
            serialDesc.h("properties", true);
            $$serialDesc = serialDesc;
        }

        public ServiceOfferDto patch(Decoder decoder, ServiceOfferDto old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            q.b.j.a.v(this, decoder, old);
            throw null;
        }

        @Override
        public void serialize(Encoder encoder, ServiceOfferDto value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            c output = encoder.a(serialDesc);
            k.e(value, "self");
            k.e(output, "output");
            k.e(serialDesc, "serialDesc");
            // Fields are visited in index order 0 to 12, each with the same index as its h call in
            // the static block. A field is passed to output.l when its k.a test against null fails
            // or when output.o returns true for that index; otherwise nothing is written for it.
            if ((!k.a(value.id, null)) || output.o(serialDesc, 0)) {
                output.l(serialDesc, 0, j1.b, value.id);
            }
            if ((!k.a(value.flow, null)) || output.o(serialDesc, 1)) {
                output.l(serialDesc, 1, j1.b, value.flow);
            }
            if ((!k.a(value.name, null)) || output.o(serialDesc, 2)) {
                output.l(serialDesc, 2, j1.b, value.name);
            }
            if ((!k.a(value.description, null)) || output.o(serialDesc, 3)) {
                output.l(serialDesc, 3, j1.b, value.description);
            }
            if ((!k.a(value.product, null)) || output.o(serialDesc, 4)) {
                output.l(serialDesc, 4, j1.b, value.product);
            }
            if ((!k.a(value.provider, null)) || output.o(serialDesc, 5)) {
                output.l(serialDesc, 5, j1.b, value.provider);
            }
            if ((!k.a(value.requirements, null)) || output.o(serialDesc, 6)) {
                output.l(serialDesc, 6, new q.b.m.e<>(RequirementDto.$serializer.INSTANCE), value.requirements);
            }
            if ((!k.a(value.price, null)) || output.o(serialDesc, 7)) {
                output.l(serialDesc, 7, n0.b, value.price);
            }
            if ((!k.a(value.estimatedPrice, null)) || output.o(serialDesc, 8)) {
                output.l(serialDesc, 8, h_2.b, value.estimatedPrice);
            }
            if ((!k.a(value.currency, null)) || output.o(serialDesc, 9)) {
                output.l(serialDesc, 9, j1.b, value.currency);
            }
            if ((!k.a(value.context, null)) || output.o(serialDesc, 10)) {
                output.l(serialDesc, 10, j1.b, value.context);
            }
            if ((!k.a(value.parameters, null)) || output.o(serialDesc, 11)) {
                output.l(serialDesc, 11, new q.b.m.e<>(ParameterDto.$serializer.INSTANCE), value.parameters);
            }
            if ((!k.a(value.properties, null)) || output.o(serialDesc, 12)) {
                output.l(serialDesc, 12, new q.b.m.e<>(ServiceOfferPropertyDto.$serializer.INSTANCE), value.properties);
            }
            // Runs once, after the last field (index 12), on the same descriptor passed to
            // encoder.a.
            output.b(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return y0.a;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Slot i holds the serializer for element i. The serializer used for an index here
            // must be the same one serialize and deserialize use for that index, for example n0.b
            // at 7 and h_2.b at 8.
            KSerializer<?>[] kSerializerArr = new KSerializer[13];
            j1 stringSerializer = j1.b;
            kSerializerArr[0] = q.b.j.a.t(stringSerializer);
            kSerializerArr[1] = q.b.j.a.t(stringSerializer);
            kSerializerArr[2] = q.b.j.a.t(stringSerializer);
            kSerializerArr[3] = q.b.j.a.t(stringSerializer);
            kSerializerArr[4] = q.b.j.a.t(stringSerializer);
            kSerializerArr[5] = q.b.j.a.t(stringSerializer);
            kSerializerArr[6] = q.b.j.a.t(new q.b.m.e<>(RequirementDto.$serializer.INSTANCE));
            kSerializerArr[7] = q.b.j.a.t(n0.b);
            kSerializerArr[8] = q.b.j.a.t(h_2.b);
            kSerializerArr[9] = q.b.j.a.t(stringSerializer);
            kSerializerArr[10] = q.b.j.a.t(stringSerializer);
            kSerializerArr[11] = q.b.j.a.t(new q.b.m.e<>(ParameterDto.$serializer.INSTANCE));
            kSerializerArr[12] = q.b.j.a.t(new q.b.m.e<>(ServiceOfferPropertyDto.$serializer.INSTANCE));
            return kSerializerArr;
        }

        @Override
        public ServiceOfferDto deserialize(Decoder decoder) {
            k.e(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            b input = decoder.a(serialDesc);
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
            if (!input.q()) {
                // Every local starts at null and seen at 0, so a field missing from the input
                // stays null and its bit stays clear.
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
                seen = 0;
                // Fields may arrive in any order; each decoded field sets its bit in seen.
                while (true) {
                    int decodeElementIndex = input.p(serialDesc);
                    switch (decodeElementIndex) {
                        // Its break leaves only the switch; the break after the switch then ends
                        // the loop. Every field case uses continue to skip that break and read the
                        // next index.
                        case -1:
                            break;
                        case 0:
                            id = input.l(serialDesc, 0, j1.b, id);
                            // The bit for index i is 1 << i: index 0 is 1, index 7 (price) is 128,
                            // index 12 (properties) is 4096. A field repeated in the input sets
                            // the same bit again, leaving seen unchanged.
                            seen |= 1;
                            continue;
                        case 1:
                            flow = input.l(serialDesc, 1, j1.b, flow);
                            seen |= 2;
                            continue;
                        case 2:
                            name = input.l(serialDesc, 2, j1.b, name);
                            seen |= 4;
                            continue;
                        case 3:
                            description = input.l(serialDesc, 3, j1.b, description);
                            seen |= 8;
                            continue;
                        case 4:
                            product = input.l(serialDesc, 4, j1.b, product);
                            seen |= 16;
                            continue;
                        case 5:
                            provider = input.l(serialDesc, 5, j1.b, provider);
                            seen |= 32;
                            continue;
                        case 6:
                            requirements = input.l(serialDesc, 6, new q.b.m.e<>(RequirementDto.$serializer.INSTANCE), requirements);
                            seen |= 64;
                            continue;
                        case 7:
                            price = input.l(serialDesc, 7, n0.b, price);
                            seen |= 128;
                            continue;
                        case 8:
                            estimatedPrice = input.l(serialDesc, 8, h_2.b, estimatedPrice);
                            seen |= 256;
                            continue;
                        case 9:
                            currency = input.l(serialDesc, 9, j1.b, currency);
                            seen |= 512;
                            continue;
                        case 10:
                            context = input.l(serialDesc, 10, j1.b, context);
                            seen |= 1024;
                            continue;
                        case 11:
                            parameters = input.l(serialDesc, 11, new q.b.m.e<>(ParameterDto.$serializer.INSTANCE), parameters);
                            seen |= 2048;
                            continue;
                        case 12:
                            properties = input.l(serialDesc, 12, new q.b.m.e<>(ServiceOfferPropertyDto.$serializer.INSTANCE), properties);
                            seen |= 4096;
                            continue;
                        // An index outside 0 to 12 aborts decoding with i carrying that index, and
                        // no object is built.
                        default:
                            throw new i(decodeElementIndex);
                    }
                    break;
                }
            }
            else {
                // Sequential input: all fields arrive in declaration order.
                j1 stringSerializer = j1.b;
                id = input.x(serialDesc, 0, stringSerializer);
                flow = input.x(serialDesc, 1, stringSerializer);
                name = input.x(serialDesc, 2, stringSerializer);
                description = input.x(serialDesc, 3, stringSerializer);
                product = input.x(serialDesc, 4, stringSerializer);
                provider = input.x(serialDesc, 5, stringSerializer);
                requirements = input.x(serialDesc, 6, new q.b.m.e<>(RequirementDto.$serializer.INSTANCE));
                price = input.x(serialDesc, 7, n0.b);
                estimatedPrice = input.x(serialDesc, 8, h_2.b);
                currency = input.x(serialDesc, 9, stringSerializer);
                context = input.x(serialDesc, 10, stringSerializer);
                parameters = input.x(serialDesc, 11, new q.b.m.e<>(ParameterDto.$serializer.INSTANCE));
                properties = input.x(serialDesc, 12, new q.b.m.e<>(ServiceOfferPropertyDto.$serializer.INSTANCE));
                // Integer.MAX_VALUE sets bits 0 to 30, covering all 13 field bits, so the
                // constructor keeps every decoded value, nulls included.
                seen = Integer.MAX_VALUE;
            }
            // Runs on both branches, after the last element is read and before the object is
            // built.
            input.b(serialDesc);
            // For input that carried only id and price, seen is 1 | 128 = 129, so the constructor
            // keeps those two and sets the other eleven fields to null.
            return new ServiceOfferDto(seen, id, flow, name, description, product, provider, requirements, price, estimatedPrice, currency, context, parameters, properties);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }
    }

    /**
     * Used by the serializer; each bit of {@code seen1} tells whether the matching field was present in the input.
     */
    public ServiceOfferDto(int seen1, String id, String flow, String name, String description, String product, String provider, List requirements, Long price, Boolean estimatedPrice, String currency, String context, List parameters, List properties) {
        // Mask 0x1 is element 0 and each following field doubles it, up to 0x1000 for element 12.
        // These masks must stay aligned with the seen |= values in deserialize. A clear bit forces
        // the field to null even when a value was passed.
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

    @Override
    public boolean equals(Object other) {
        // Identity gives true, and any other class, null included, gives false. Otherwise all 13
        // fields must pass k.a. Keep this and hashCode over the same fields, so that equal objects
        // keep equal hashes.
        if (this != other) {
            if (other instanceof ServiceOfferDto) {
                ServiceOfferDto serviceOfferDto = (ServiceOfferDto)other;
                return (k.a(this.id, serviceOfferDto.id) && k.a(this.flow, serviceOfferDto.flow)) && k.a(this.name, serviceOfferDto.name) && k.a(this.description, serviceOfferDto.description) && k.a(this.product, serviceOfferDto.product) && k.a(this.provider, serviceOfferDto.provider) && k.a(this.requirements, serviceOfferDto.requirements) && k.a(this.price, serviceOfferDto.price) && k.a(this.estimatedPrice, serviceOfferDto.estimatedPrice) && k.a(this.currency, serviceOfferDto.currency) && k.a(this.context, serviceOfferDto.context) && k.a(this.parameters, serviceOfferDto.parameters) && k.a(this.properties, serviceOfferDto.properties);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0. Each partial hash is saved into n2 to n13 before n is reused,
        // and the return folds them with multiplier 31 in field order, id first. All fields null
        // gives 0, and only properties set gives properties.hashCode(). Only id set with hash h
        // gives h * 31^12, wrapping on int overflow.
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
        return (((((((((((n2 * 31 + n3) * 31 + n4) * 31 + n5) * 31 + n6) * 31 + n7) * 31 + n8) * 31 + n9) * 31 + n10) * 31 + n11) * 31 + n12) * 31 + n13) * 31 + ((properties != null) ? properties.hashCode() : 0);
    }

    @Override
    public String toString() {
        // With every field null this yields "ServiceOfferDto(id=null, flow=null, ...,
        // properties=null)"; lists print through their own toString.
        return "ServiceOfferDto(id=" + this.id + ", flow=" + this.flow + ", name=" + this.name + ", description=" + this.description + ", product=" + this.product + ", provider=" + this.provider + ", requirements=" + this.requirements + ", price=" + this.price + ", estimatedPrice=" + this.estimatedPrice + ", currency=" + this.currency + ", context=" + this.context + ", parameters=" + this.parameters + ", properties=" + this.properties + ")";
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * The argument is not used; the static Companion field passes null.
         */
        public Companion(f_2 marker) {
        }

        /**
         * Always returns the single $serializer instance rather than a new serializer per call.
         */
        public final KSerializer<ServiceOfferDto> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
