/*
 * Carries a position as two nullable coordinates and converts it to and from a serialized
 * structure through the nested $serializer. Decoding walks the element indices the format reports,
 * keeps each value in a local and records its index in a seen mask. It then hands the mask and the
 * values to the three-argument constructor, which keeps a value only when its bit is set. Encoding
 * writes each coordinate that is not null, or both when the format asks for defaults. Equality and
 * hashing compare both coordinates by value.
 */
package de.talnolor.booking.service;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.DoubleSerializer;

/**
 * A WGS84 position as the booking backend sends it (start and end of a rental, the device's
 * position for an operation).
 * Every property is optional and stays null when absent; bit i of seen marks property i.
 */
@Serializable
public final class GeoLocation {

    /**
     * Kotlin-style serializer lookup goes through GeoLocation.Companion.serializer(), which hands
     * out the single $serializer instance.
     */
    public static final Companion Companion = new Companion(null);
    public final Double latitude;
    public final Double longitude;

    /**
     * Empty position: mask 0 drops both arguments, so latitude and longitude are null.
     */
    public GeoLocation() {
        this(0, null, null);
    }

    /**
     * Example: seen 1, latitude 52.5 and longitude 13.4 give latitude 52.5 and longitude null,
     * because the bit for 2 is clear; seen 3 keeps both.
     */
    public GeoLocation(int seen, Double latitude, Double longitude) {
        this.latitude = (seen & 1) != 0 ? latitude : null;
        this.longitude = (seen & 2) != 0 ? longitude : null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeoLocation)) {
            return false;
        }
        GeoLocation other = (GeoLocation) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses Double.equals, so NaN
        // equals NaN while 0.0 and -0.0 differ.
        return Intrinsics.areEqual(this.latitude, other.latitude) && Intrinsics.areEqual(this.longitude, other.longitude);
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the latitude's hash plus the longitude's hash, with a null counting
        // as 0; when both are null the result is 0.
        int result = 0;
        result = result * 31 + (this.latitude != null ? this.latitude.hashCode() : 0);
        result = result * 31 + (this.longitude != null ? this.longitude.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GeoLocation(" + "latitude=" + this.latitude + ", " + "longitude=" + this.longitude + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<GeoLocation> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<GeoLocation> {
        public static final $serializer INSTANCE = new $serializer();
        /**
         * Shared by deserialize and serialize; its element order fixes the indices both methods
         * test: 0 latitude, 1 longitude.
         */
        private static final SerialDescriptor $$serialDesc;

        static {
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.GeoLocation", INSTANCE, 2);
            // The true flag marks the element optional, so input that lacks either key still
            // decodes.
            descriptor.addElement("latitude", true);
            descriptor.addElement("longitude", true);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Both children accept null, so an explicit JSON null is read rather than rejected.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(DoubleSerializer.INSTANCE), BuiltinSerializersKt.getNullable(DoubleSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public GeoLocation deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            Double latitude = null;
            Double longitude = null;
            int seen = 0;
            while (true) {
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    latitude = input.decodeNullableSerializableElement(serialDesc, 0, DoubleSerializer.INSTANCE, latitude);
                    // The bit is set even when the value read is null, so an explicit null and a
                    // missing key both end as a null coordinate.
                    seen |= 1;
                } else if (index == 1) {
                    longitude = input.decodeNullableSerializableElement(serialDesc, 1, DoubleSerializer.INSTANCE, longitude);
                    seen |= 2;
                } else {
                    // Any index other than -1, 0 or 1 stops decoding with UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            // Only the mask decides which locals survive; a coordinate that was never seen stays
            // null.
            return new GeoLocation(seen, latitude, longitude);
        }

        @Override
        public void serialize(Encoder encoder, GeoLocation value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null property is left out unless the format asks for defaults.
            if (value.latitude != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                // When defaults are requested, a null coordinate is written as an explicit null.
                output.encodeNullableSerializableElement(serialDesc, 0, DoubleSerializer.INSTANCE, value.latitude);
            }
            if (value.longitude != null || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, DoubleSerializer.INSTANCE, value.longitude);
            }
            output.endStructure(serialDesc);
        }
    }
}
