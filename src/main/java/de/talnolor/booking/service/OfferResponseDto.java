/*
 * Holds an offer response of three optional values (an id, an expiry string and a list of
 * OfferDto) and converts it to and from kotlinx.serialization formats. The nested $serializer
 * singleton maps these to element indices 0, 1 and 2. It writes each non-null value through a
 * CompositeEncoder and reads values back either in fixed order or by index, recording in a bit
 * mask which ones appeared. The mask constructor keeps a decoded value only when its bit is set.
 * The indices must agree across the descriptor, childSerializers, deserialize and serialize.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class OfferResponseDto {
    /**
     * The single companion's serializer() returns the $serializer singleton, so callers and
     * library lookups share one serializer for this type.
     */
    public static final Companion Companion = new Companion(null);
    public final String expires;
    public final String id;
    public final List<OfferDto> offers;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<OfferResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Every property is null here, which is also the value serialize treats as a default and
     * leaves out.
     */
    public OfferResponseDto() {
        this.id = null;
        this.expires = null;
        this.offers = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OfferResponseDto) {
                OfferResponseDto other = (OfferResponseDto) obj;
                // areEqual treats two nulls as equal, and offers is compared with List.equals,
                // element by element in order.
                return Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.expires, other.expires) && Intrinsics.areEqual(this.offers, other.offers);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        int offersHash = 0;
        // The result is (h(id)*31 + h(expires))*31 + h(offers), with null counting as 0. For
        // example, an id hashing to 97 with the other two null gives 97*31*31 = 93217, and all
        // null gives 0.
        int idHash = (id != null ? id.hashCode() : 0) * 31;
        String expires = this.expires;
        int expiresHash = (idHash + (expires != null ? expires.hashCode() : 0)) * 31;
        List<OfferDto> offers = this.offers;
        if (offers != null) {
            offersHash = offers.hashCode();
        }
        return expiresHash + offersHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("OfferResponseDto(id=");
        builder.append(this.id);
        builder.append(", expires=");
        builder.append(this.expires);
        builder.append(", offers=");
        builder.append(this.offers);
        builder.append(")");
        return builder.toString();
    }

    // Each bit of seen marks a property that was present in the input
    public OfferResponseDto(int seen, String id, String expires, List offers) {
        // For example, seen = 5 (bits 1 and 4) keeps id and offers and sets expires to null even
        // if an expires argument was passed. Integer.MAX_VALUE keeps all three.
        if ((seen & 1) != 0) {
            this.id = id;
        } else {
            this.id = null;
        }
        if ((seen & 2) != 0) {
            this.expires = expires;
        } else {
            this.expires = null;
        }
        if ((seen & 4) != 0) {
            this.offers = offers;
        } else {
            this.offers = null;
        }
    }

    public static final class $serializer implements GeneratedSerializer<OfferResponseDto> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor is handed
            // this serializer.
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.OfferResponseDto", instance, 3);
            // The true flag marks the element optional, so input without it is accepted and the
            // field stays null.
            descriptor.addElement("id", true);
            descriptor.addElement("expires", true);
            descriptor.addElement("offers", true);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Element serializers are listed in index order and each is wrapped as nullable to
            // match the nullable fields. Offers uses an ArrayListSerializer over OfferDto's
            // serializer.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(OfferDto.$serializer.INSTANCE))};
        }

        @Override
        public OfferResponseDto deserialize(Decoder decoder) {
            String id;
            String expires;
            int seen;
            List offers;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder inputDec = decoder.beginStructure(serialDesc);
            // In sequential mode the format supplies all three elements in index order, so they
            // are read directly. Seen becomes all ones, marking each as present.
            if (inputDec.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                id = inputDec.decodeNullableSerializableElement(serialDesc, 0, stringSerializer, null);
                expires = inputDec.decodeNullableSerializableElement(serialDesc, 1, stringSerializer, null);
                offers = inputDec.decodeNullableSerializableElement(serialDesc, 2, new ArrayListSerializer<>(OfferDto.$serializer.INSTANCE), null);
                seen = Integer.MAX_VALUE;
            } else {
                id = null;
                expires = null;
                offers = null;
                seen = 0;
                while (true) {
                    // Otherwise elements arrive in any order and any subset, and -1 ends the
                    // structure. For example, input holding only expires and offers ends with seen
                    // = 6.
                    int index = inputDec.decodeElementIndex(serialDesc);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        // The value read so far is passed as the previous value. A repeated key is
                        // decoded again into the same variable while its bit stays set.
                        id = inputDec.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, id);
                        seen |= 1;
                    } else if (index == 1) {
                        expires = inputDec.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, expires);
                        seen |= 2;
                    } else if (index == 2) {
                        offers = inputDec.decodeNullableSerializableElement(serialDesc, 2, new ArrayListSerializer<>(OfferDto.$serializer.INSTANCE), offers);
                        seen |= 4;
                    } else {
                        // An index outside 0 to 2 matches no property, so decoding fails instead
                        // of dropping the value.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            inputDec.endStructure(serialDesc);
            return new OfferResponseDto(seen, id, expires, offers);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OfferResponseDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // Null equals this element's default, so the value is written only when it is non-null
            // or when the format's shouldEncodeElementDefault asks for defaults. An omitted key
            // reads back as null.
            if (!Intrinsics.areEqual(value.id, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.id);
            }
            if (!Intrinsics.areEqual(value.expires, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.expires);
            }
            if (!Intrinsics.areEqual(value.offers, null) || output.shouldEncodeElementDefault(serialDesc, 2)) {
                output.encodeNullableSerializableElement(serialDesc, 2, new ArrayListSerializer<>(OfferDto.$serializer.INSTANCE), value.offers);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public Object patch(Decoder decoder, Object obj) {
            return patch(decoder, (OfferResponseDto) obj);
        }

        public OfferResponseDto patch(Decoder decoder, OfferResponseDto old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }
    }
}
