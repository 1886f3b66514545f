package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q.b.e;
import q.b.i;
import q.b.l.b;
import q.b.l.c;
import q.b.m.d0;
import q.b.m.j1;
import q.b.m.w_2;
import q.b.m.x0;
import q.b.m.y0;

import u.b.a.a.a;

import v.t.c.f_2;
import v.t.c.k;

/**
 * All eight fields are optional and default to null. Presence is tracked as one mask bit per
 * descriptor index: batteryLevel 1, startedAt 2, endedAt 4, startLocation 8, endLocation 16,
 * vehicleCode 32, licensePlate 64, rentalId 128.
 */
@e
public final class TierBookingStateProperties extends BookingStateProperties {
    public static final Companion Companion = new Companion(null);
    public final Integer batteryLevel;
    public final String endedAt;
    public final GeoLocation endLocation;
    public final String licensePlate;
    public final String rentalId;
    public final String startedAt;
    public final GeoLocation startLocation;
    public final Integer vehicleCode;

    // Used by the serializer: each bit of merged tells whether the matching field was present.
    public TierBookingStateProperties(int merged, Integer batteryLevel2, String startedAt2, String endedAt2, GeoLocation startLocation2, GeoLocation endLocation2, Integer vehicleCode2, String licensePlate2, String rentalId2) {
        // The same mask goes to BookingStateProperties, so the superclass reads its bits from this
        // value as well.
        super(merged);
        // A clear bit discards the matching argument and stores null. For example, mask 130
        // (2|128) keeps only startedAt and rentalId.
        if ((merged & 1) != 0) {
            this.batteryLevel = batteryLevel2;
        } else {
            this.batteryLevel = null;
        }
        if ((merged & 2) != 0) {
            this.startedAt = startedAt2;
        } else {
            this.startedAt = null;
        }
        if ((merged & 4) != 0) {
            this.endedAt = endedAt2;
        } else {
            this.endedAt = null;
        }
        if ((merged & 8) != 0) {
            this.startLocation = startLocation2;
        } else {
            this.startLocation = null;
        }
        if ((merged & 16) != 0) {
            this.endLocation = endLocation2;
        } else {
            this.endLocation = null;
        }
        if ((merged & 32) != 0) {
            this.vehicleCode = vehicleCode2;
        } else {
            this.vehicleCode = null;
        }
        if ((merged & 64) != 0) {
            this.licensePlate = licensePlate2;
        } else {
            this.licensePlate = null;
        }
        if ((merged & 128) != 0) {
            this.rentalId = rentalId2;
        } else {
            this.rentalId = null;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
        }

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
        // Only the eight fields of this class are compared, so BookingStateProperties state does
        // not affect equality.
        return k.a(this.batteryLevel, tierBookingStateProperties.batteryLevel) && k.a(this.startedAt, tierBookingStateProperties.startedAt) && k.a(this.endedAt, tierBookingStateProperties.endedAt) && k.a(this.startLocation, tierBookingStateProperties.startLocation) && k.a(this.endLocation, tierBookingStateProperties.endLocation) && k.a(this.vehicleCode, tierBookingStateProperties.vehicleCode) && k.a(this.licensePlate, tierBookingStateProperties.licensePlate) && k.a(this.rentalId, tierBookingStateProperties.rentalId);
    }

    @Override
    public int hashCode() {
        Integer batteryLevel = this.batteryLevel;
        int rentalIdHash = 0;
        // Each partial hash is multiplied by 31 before the next field is added, so field order
        // matters. If only batteryLevel is 1, the result is 31^7 = 27512614111, which wraps in int
        // to 1742810335. If only rentalId is "a", the result is 97.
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
        return licensePlateHash + rentalIdHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = a.i("TierBookingStateProperties(batteryLevel=");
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
        return a.h(builder, this.rentalId, ")");
    }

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

    public static final class $serializer implements w_2<TierBookingStateProperties> {
        private static final SerialDescriptor $$serialDesc;
        public static final TierBookingStateProperties.$serializer INSTANCE = new TierBookingStateProperties.$serializer();

        static {
            // The class name is a string literal, so moving or renaming the class leaves it
            // unchanged. The 8 matches the eight names below, and their order fixes indices 0–7
            // used by serialize, deserialize and the mask bits.
            x0 serialClassDescImpl = new x0("de.talnolor.booking.service.TierBookingStateProperties", INSTANCE, 8);
            serialClassDescImpl.h("batteryLevel", true);
            serialClassDescImpl.h("startedAt", true);
            serialClassDescImpl.h("endedAt", true);
            serialClassDescImpl.h("startLocation", true);
            serialClassDescImpl.h("endLocation", true);
            serialClassDescImpl.h("vehicleCode", true);
            serialClassDescImpl.h("licensePlate", true);
            serialClassDescImpl.h("rentalId", true);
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
            return y0.a;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            d0 int_serializer = d0.b;
            KSerializer<?> batteryLevelSerializer = q.b.j.a.t(int_serializer);
            j1 string_serializer = j1.b;
            KSerializer<?> startedAtSerializer = q.b.j.a.t(string_serializer);
            KSerializer<?> endedAtSerializer = q.b.j.a.t(string_serializer);
            GeoLocation.$serializer geoLocation_serializer = GeoLocation.$serializer.INSTANCE;
            KSerializer<?> startLocationSerializer = q.b.j.a.t(geoLocation_serializer);
            // Array position must equal descriptor index. endLocation, vehicleCode, licensePlate
            // and rentalId fill positions 4–7 in that order.
            return new KSerializer[]{batteryLevelSerializer, startedAtSerializer, endedAtSerializer, startLocationSerializer, q.b.j.a.t(geoLocation_serializer), q.b.j.a.t(int_serializer), q.b.j.a.t(string_serializer), q.b.j.a.t(string_serializer)};
        }

        @Override
        public void serialize(Encoder encoder, TierBookingStateProperties value) {
            k.e(encoder, "encoder");
            k.e(value, "value");
            SerialDescriptor desc = getDescriptor();
            c output = encoder.a(desc);
            k.e(value, "self");
            k.e(output, "output");
            k.e(desc, "serialDesc");
            // Superclass data is handed to output before any field of this class is written.
            BookingStateProperties.a(value, output, desc);
            // Each field is written only when it is non-null or when output.o returns true for its
            // index. An omitted field leaves its bit clear on decode and reads back as null.
            if (!k.a(value.batteryLevel, (Object) null) || output.o(desc, 0)) {
                output.l(desc, 0, d0.b, value.batteryLevel);
            }
            if (!k.a(value.startedAt, (Object) null) || output.o(desc, 1)) {
                output.l(desc, 1, j1.b, value.startedAt);
            }
            if (!k.a(value.endedAt, (Object) null) || output.o(desc, 2)) {
                output.l(desc, 2, j1.b, value.endedAt);
            }
            if (!k.a(value.startLocation, (Object) null) || output.o(desc, 3)) {
                output.l(desc, 3, GeoLocation.$serializer.INSTANCE, value.startLocation);
            }
            if (!k.a(value.endLocation, (Object) null) || output.o(desc, 4)) {
                output.l(desc, 4, GeoLocation.$serializer.INSTANCE, value.endLocation);
            }
            if (!k.a(value.vehicleCode, (Object) null) || output.o(desc, 5)) {
                output.l(desc, 5, d0.b, value.vehicleCode);
            }
            if (!k.a(value.licensePlate, (Object) null) || output.o(desc, 6)) {
                output.l(desc, 6, j1.b, value.licensePlate);
            }
            if (!k.a(value.rentalId, (Object) null) || output.o(desc, 7)) {
                output.l(desc, 7, j1.b, value.rentalId);
            }
            output.b(desc);
        }

        public TierBookingStateProperties patch(Decoder decoder, TierBookingStateProperties old) {
            k.e(decoder, "decoder");
            k.e(old, "old");
            q.b.j.a.v(this, decoder, old);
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
            k.e(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            b input = decoder.a(desc);
            if (input.q()) {
                d0 int_serializer = d0.b;
                batteryLevel = input.x(desc, 0, int_serializer);
                j1 string_serializer = j1.b;
                startedAt = input.x(desc, 1, string_serializer);
                endedAt = input.x(desc, 2, string_serializer);
                GeoLocation.$serializer geoLocation_serializer = GeoLocation.$serializer.INSTANCE;
                startLocation = input.x(desc, 3, geoLocation_serializer);
                endLocation = input.x(desc, 4, geoLocation_serializer);
                vehicleCode = input.x(desc, 5, int_serializer);
                licensePlate = input.x(desc, 6, string_serializer);
                rentalId = input.x(desc, 7, string_serializer);
                // With every bit set, the constructor keeps all eight values as decoded.
                mask = Integer.MAX_VALUE;
            } else {
                batteryLevel = null;
                startedAt = null;
                endedAt = null;
                startLocation = null;
                endLocation = null;
                vehicleCode = null;
                licensePlate = null;
                rentalId = null;
                // The mask starts at 0 so that fields never seen in the input stay null in the
                // constructor.
                mask = 0;
                decodeLoop:
                while (true) {
                    int index = input.p(desc);
                    switch (index) {
                        // -1 ends the element sequence.
                        case -1:
                            break decodeLoop;
                        case 0:
                            // A repeated index sets the same bit again, and the last decoded value
                            // wins.
                            batteryLevel = input.l(desc, 0, d0.b, batteryLevel);
                            mask |= 1;
                            break;
                        case 1:
                            startedAt = input.l(desc, 1, j1.b, startedAt);
                            mask |= 2;
                            break;
                        case 2:
                            endedAt = input.l(desc, 2, j1.b, endedAt);
                            mask |= 4;
                            break;
                        case 3:
                            startLocation = input.l(desc, 3, GeoLocation.$serializer.INSTANCE, startLocation);
                            mask |= 8;
                            break;
                        case 4:
                            endLocation = input.l(desc, 4, GeoLocation.$serializer.INSTANCE, endLocation);
                            mask |= 16;
                            break;
                        case 5:
                            vehicleCode = input.l(desc, 5, d0.b, vehicleCode);
                            mask |= 32;
                            break;
                        case 6:
                            licensePlate = input.l(desc, 6, j1.b, licensePlate);
                            mask |= 64;
                            break;
                        case 7:
                            rentalId = input.l(desc, 7, j1.b, rentalId);
                            mask |= 128;
                            break;
                        // Indices outside 0–7 throw instead of being skipped.
                        default:
                            throw new i(index);
                    }
                }
            }
            input.b(desc);
            return new TierBookingStateProperties(mask, batteryLevel, startedAt, endedAt, startLocation, endLocation, vehicleCode, licensePlate, rentalId);
        }
    }
}
