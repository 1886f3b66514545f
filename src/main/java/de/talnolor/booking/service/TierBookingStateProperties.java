/*
 * Carries the state of one Tier rental: battery level, start and end times and locations, vehicle
 * code, licence plate and rental id. The times and locations are also exposed through the Trip
 * interface. Every field is nullable and optional. The nested $serializer writes only non-null
 * values unless the format asks for defaults, and when reading it builds an eight-bit presence
 * mask whose bits choose which constructor arguments are kept. Element indices 0 to 7 in the
 * descriptor, childSerializers, serialize, deserialize and the mask bits 1 to 128 all follow one
 * order; reordering one without the others would put values into the wrong fields.
 */
package de.talnolor.booking.service;

import app.talnolor.Trip;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class TierBookingStateProperties extends BookingStateProperties implements Trip {
    public static final Companion Companion = new Companion(null);
    /**
     * All eight fields are null unless the mask constructor sets them. Declaration order here
     * differs from serial order, which runs batteryLevel, startedAt, endedAt, startLocation,
     * endLocation, vehicleCode, licensePlate, rentalId.
     */
    public final Integer batteryLevel;
    public final String endedAt;
    public final GeoLocation endLocation;
    public final String licensePlate;
    public final String rentalId;
    public final String startedAt;
    public final GeoLocation startLocation;
    public final Integer vehicleCode;

    /** The ride of a Tier usage: started and ended (ISO timestamps), from where to where. */
    @Override
    public String getStartTime() {
        // Returns startedAt as stored, with no parsing or validation, so it is null when the
        // element was absent.
        return startedAt;
    }

    @Override
    public String getEndTime() {
        // Returns the raw endedAt string, null when no end time was decoded.
        return endedAt;
    }

    @Override
    public GeoLocation getStartLocation() {
        // Returns the stored start location directly; it is null when the element was missing.
        return startLocation;
    }

    @Override
    public GeoLocation getEndLocation() {
        return endLocation;
    }

    // Used by the serializer: each bit of merged tells whether the matching field was present.
    public TierBookingStateProperties(int merged, Integer batteryLevel, String startedAt, String endedAt, GeoLocation startLocation, GeoLocation endLocation, Integer vehicleCode, String licensePlate, String rentalId) {
        // The mask is forwarded unchanged to BookingStateProperties before any field here is set.
        super(merged);
        // Bit n (value 1 << n) guards the argument at serial index n: 1 batteryLevel, 2 startedAt,
        // 4 endedAt, 8 startLocation, 16 endLocation, 32 vehicleCode, 64 licensePlate, 128
        // rentalId. Example: merged 6 keeps only startedAt and endedAt, and every other field
        // becomes null.
        if ((merged & 1) != 0) {
            this.batteryLevel = batteryLevel;
        } else {
            this.batteryLevel = null;
        }
        if ((merged & 2) != 0) {
            this.startedAt = startedAt;
        } else {
            this.startedAt = null;
        }
        if ((merged & 4) != 0) {
            this.endedAt = endedAt;
        } else {
            this.endedAt = null;
        }
        if ((merged & 8) != 0) {
            this.startLocation = startLocation;
        } else {
            this.startLocation = null;
        }
        if ((merged & 16) != 0) {
            this.endLocation = endLocation;
        } else {
            this.endLocation = null;
        }
        if ((merged & 32) != 0) {
            this.vehicleCode = vehicleCode;
        } else {
            this.vehicleCode = null;
        }
        if ((merged & 64) != 0) {
            this.licensePlate = licensePlate;
        } else {
            this.licensePlate = null;
        }
        if ((merged & 128) != 0) {
            this.rentalId = rentalId;
        } else {
            this.rentalId = null;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the single shared $serializer instance.
         */
        public final KSerializer<TierBookingStateProperties> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TierBookingStateProperties)) {
            return false;
        }
        TierBookingStateProperties tierBookingStateProperties = (TierBookingStateProperties) other;
        // All eight fields are compared in serial order with null-safe equality; state held in
        // BookingStateProperties is not compared.
        return Intrinsics.areEqual(this.batteryLevel, tierBookingStateProperties.batteryLevel) && Intrinsics.areEqual(this.startedAt, tierBookingStateProperties.startedAt) && Intrinsics.areEqual(this.endedAt, tierBookingStateProperties.endedAt) && Intrinsics.areEqual(this.startLocation, tierBookingStateProperties.startLocation) && Intrinsics.areEqual(this.endLocation, tierBookingStateProperties.endLocation) && Intrinsics.areEqual(this.vehicleCode, tierBookingStateProperties.vehicleCode) && Intrinsics.areEqual(this.licensePlate, tierBookingStateProperties.licensePlate) && Intrinsics.areEqual(this.rentalId, tierBookingStateProperties.rentalId);
    }

    @Override
    public int hashCode() {
        Integer batteryLevel = this.batteryLevel;
        // Starts at 0 so that a null rentalId adds nothing to the final sum.
        int rentalIdHash = 0;
        // Each partial hash adds the next field's hash, counting null as 0, and multiplies by 31,
        // in serial order; int overflow wraps silently. Example: with only licensePlate set, whose
        // hash is h, the result is 31*h; with only rentalId set it is that string's hash; with
        // every field null it is 0.
        int batteryLevelHash = (batteryLevel != null ? batteryLevel.hashCode() : 0) * 31;
        String startedAt = this.startedAt;
        int startedAtHash = (batteryLevelHash + (startedAt != null ? startedAt.hashCode() : 0)) * 31;
        String endedAt = this.endedAt;
        int endedAtHash = (startedAtHash + (endedAt != null ? endedAt.hashCode() : 0)) * 31;
        GeoLocation startLocation = this.startLocation;
        int startLocationHash = (endedAtHash + (startLocation != null ? startLocation.hashCode() : 0)) * 31;
        GeoLocation endLocation = this.endLocation;
        int endLocationHash = (startLocationHash + (endLocation != null ? endLocation.hashCode() : 0)) * 31;
        Integer vehicleCode = this.vehicleCode;
        int vehicleCodeHash = (endLocationHash + (vehicleCode != null ? vehicleCode.hashCode() : 0)) * 31;
        String licensePlate = this.licensePlate;
        int licensePlateHash = (vehicleCodeHash + (licensePlate != null ? licensePlate.hashCode() : 0)) * 31;
        String rentalId = this.rentalId;
        if (rentalId != null) {
            rentalIdHash = rentalId.hashCode();
        }
        // rentalId is added without a trailing multiply because it is the last field.
        return licensePlateHash + rentalIdHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TierBookingStateProperties(batteryLevel=");
        builder.append(this.batteryLevel);
        builder.append(", startedAt=");
        builder.append(this.startedAt);
        builder.append(", endedAt=");
        builder.append(this.endedAt);
        builder.append(", startLocation=");
        builder.append(this.startLocation);
        builder.append(", endLocation=");
        builder.append(this.endLocation);
        builder.append(", vehicleCode=");
        builder.append(this.vehicleCode);
        builder.append(", licensePlate=");
        builder.append(this.licensePlate);
        builder.append(", rentalId=");
        // Null fields print as the text null through StringBuilder.append.
        return builder.append(this.rentalId).append(")").toString();
    }

    /**
     * Sets every field to null; BookingStateProperties is built through its own no-argument
     * constructor.
     */
    public TierBookingStateProperties() {
        this.batteryLevel = null;
        this.startedAt = null;
        this.endedAt = null;
        this.startLocation = null;
        this.endLocation = null;
        this.vehicleCode = null;
        this.licensePlate = null;
        this.rentalId = null;
    }

    public static final class $serializer implements GeneratedSerializer<TierBookingStateProperties> {
        private static final SerialDescriptor $$serialDesc;
        public static final TierBookingStateProperties.$serializer INSTANCE = new TierBookingStateProperties.$serializer();

        static {
            // Eight elements, and their order here fixes the index each other serializer method
            // uses for a field.
            PluginGeneratedSerialDescriptor serialClassDescImpl = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.TierBookingStateProperties", INSTANCE, 8);
            // Every element is flagged optional, so any subset of them may be missing from the
            // input.
            serialClassDescImpl.addElement("batteryLevel", true);
            serialClassDescImpl.addElement("startedAt", true);
            serialClassDescImpl.addElement("endedAt", true);
            serialClassDescImpl.addElement("startLocation", true);
            serialClassDescImpl.addElement("endLocation", true);
            serialClassDescImpl.addElement("vehicleCode", true);
            serialClassDescImpl.addElement("licensePlate", true);
            serialClassDescImpl.addElement("rentalId", true);
            $$serialDesc = serialClassDescImpl;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            IntSerializer int_serializer = IntSerializer.INSTANCE;
            KSerializer<?> batteryLevelSerializer = BuiltinSerializersKt.getNullable(int_serializer);
            StringSerializer string_serializer = StringSerializer.INSTANCE;
            KSerializer<?> startedAtSerializer = BuiltinSerializersKt.getNullable(string_serializer);
            KSerializer<?> endedAtSerializer = BuiltinSerializersKt.getNullable(string_serializer);
            GeoLocation.$serializer geoLocation_serializer = GeoLocation.$serializer.INSTANCE;
            KSerializer<?> startLocationSerializer = BuiltinSerializersKt.getNullable(geoLocation_serializer);
            // One serializer per index 0 to 7, each wrapped as nullable; indices 4 to 7 reuse the
            // GeoLocation, Int and String serializers of earlier elements.
            return new KSerializer[]{batteryLevelSerializer, startedAtSerializer, endedAtSerializer, startLocationSerializer, BuiltinSerializersKt.getNullable(geoLocation_serializer), BuiltinSerializersKt.getNullable(int_serializer), BuiltinSerializersKt.getNullable(string_serializer), BuiltinSerializersKt.getNullable(string_serializer)};
        }

        @Override
        public void serialize(Encoder encoder, TierBookingStateProperties value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(desc, "serialDesc");
            // Fields of BookingStateProperties are written before element 0 of this class.
            BookingStateProperties.write$Self(value, output, desc);
            // Every element follows the same rule: it is written when non-null, or when the output
            // asks for defaults through shouldEncodeElementDefault. An omitted element comes back
            // as null on reading, because its mask bit stays clear.
            if (!Intrinsics.areEqual(value.batteryLevel, null) || output.shouldEncodeElementDefault(desc, 0)) {
                output.encodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE, value.batteryLevel);
            }
            if (!Intrinsics.areEqual(value.startedAt, null) || output.shouldEncodeElementDefault(desc, 1)) {
                output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, value.startedAt);
            }
            if (!Intrinsics.areEqual(value.endedAt, null) || output.shouldEncodeElementDefault(desc, 2)) {
                output.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, value.endedAt);
            }
            if (!Intrinsics.areEqual(value.startLocation, null) || output.shouldEncodeElementDefault(desc, 3)) {
                output.encodeNullableSerializableElement(desc, 3, GeoLocation.$serializer.INSTANCE, value.startLocation);
            }
            if (!Intrinsics.areEqual(value.endLocation, null) || output.shouldEncodeElementDefault(desc, 4)) {
                output.encodeNullableSerializableElement(desc, 4, GeoLocation.$serializer.INSTANCE, value.endLocation);
            }
            if (!Intrinsics.areEqual(value.vehicleCode, null) || output.shouldEncodeElementDefault(desc, 5)) {
                output.encodeNullableSerializableElement(desc, 5, IntSerializer.INSTANCE, value.vehicleCode);
            }
            if (!Intrinsics.areEqual(value.licensePlate, null) || output.shouldEncodeElementDefault(desc, 6)) {
                output.encodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, value.licensePlate);
            }
            if (!Intrinsics.areEqual(value.rentalId, null) || output.shouldEncodeElementDefault(desc, 7)) {
                output.encodeNullableSerializableElement(desc, 7, StringSerializer.INSTANCE, value.rentalId);
            }
            // Closes the structure opened by beginStructure, even when every element was skipped.
            output.endStructure(desc);
        }

        public TierBookingStateProperties patch(Decoder decoder, TierBookingStateProperties old) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Intrinsics.checkNotNullParameter(old, "old");
            throw null;
        }

        @Override
        public TierBookingStateProperties deserialize(Decoder decoder) {
            Integer batteryLevel;
            String startedAt;
            String endedAt;
            GeoLocation startLocation;
            GeoLocation endLocation;
            Integer vehicleCode;
            String licensePlate;
            String rentalId;
            int mask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            // Sequential mode reads all eight elements in index order without asking for indices.
            // Integer.MAX_VALUE sets bits 0 to 30, so the constructor keeps every decoded value.
            if (input.decodeSequentially()) {
                IntSerializer int_serializer = IntSerializer.INSTANCE;
                batteryLevel = input.decodeNullableSerializableElement(desc, 0, int_serializer, null);
                StringSerializer string_serializer = StringSerializer.INSTANCE;
                startedAt = input.decodeNullableSerializableElement(desc, 1, string_serializer, null);
                endedAt = input.decodeNullableSerializableElement(desc, 2, string_serializer, null);
                GeoLocation.$serializer geoLocation_serializer = GeoLocation.$serializer.INSTANCE;
                startLocation = input.decodeNullableSerializableElement(desc, 3, geoLocation_serializer, null);
                endLocation = input.decodeNullableSerializableElement(desc, 4, geoLocation_serializer, null);
                vehicleCode = input.decodeNullableSerializableElement(desc, 5, int_serializer, null);
                licensePlate = input.decodeNullableSerializableElement(desc, 6, string_serializer, null);
                rentalId = input.decodeNullableSerializableElement(desc, 7, string_serializer, null);
                mask = Integer.MAX_VALUE;
            } else {
                // Starting values for elements that never appear; their mask bits stay 0, so the
                // constructor stores null for them.
                batteryLevel = null;
                startedAt = null;
                endedAt = null;
                startLocation = null;
                endLocation = null;
                vehicleCode = null;
                licensePlate = null;
                rentalId = null;
                mask = 0;
                decodeLoop:
                while (true) {
                    // decodeElementIndex returns -1 when the structure ends; elements may arrive
                    // in any order and may repeat.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            break decodeLoop;
                        case 0:
                            // Each case decodes with that element's serializer, passing the value
                            // seen so far as previousValue, and sets bit 1 << index. Example:
                            // input giving only rentalId and then batteryLevel ends with mask 128
                            // | 1 = 129.
                            batteryLevel = input.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE, batteryLevel);
                            mask |= 1;
                            break;
                        case 1:
                            startedAt = input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, startedAt);
                            mask |= 2;
                            break;
                        case 2:
                            endedAt = input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, endedAt);
                            mask |= 4;
                            break;
                        case 3:
                            startLocation = input.decodeNullableSerializableElement(desc, 3, GeoLocation.$serializer.INSTANCE, startLocation);
                            mask |= 8;
                            break;
                        case 4:
                            endLocation = input.decodeNullableSerializableElement(desc, 4, GeoLocation.$serializer.INSTANCE, endLocation);
                            mask |= 16;
                            break;
                        case 5:
                            vehicleCode = input.decodeNullableSerializableElement(desc, 5, IntSerializer.INSTANCE, vehicleCode);
                            mask |= 32;
                            break;
                        case 6:
                            licensePlate = input.decodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, licensePlate);
                            mask |= 64;
                            break;
                        case 7:
                            rentalId = input.decodeNullableSerializableElement(desc, 7, StringSerializer.INSTANCE, rentalId);
                            mask |= 128;
                            break;
                        default:
                            // An index outside 0 to 7 aborts decoding here, before endStructure is
                            // reached.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Reached only after the sequential read or the index loop has finished, closing the
            // structure opened above.
            input.endStructure(desc);
            // Arguments follow constructor order, which matches serial index order, not field
            // declaration order.
            return new TierBookingStateProperties(mask, batteryLevel, startedAt, endedAt, startLocation, endLocation, vehicleCode, licensePlate, rentalId);
        }
    }
}
