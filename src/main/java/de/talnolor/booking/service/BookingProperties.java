package de.talnolor.booking.service;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;

/**
 * Base of the provider specific properties of a booking (e.g. TierBookingProperties). It holds no
 * serialized element of its own, so the subclasses' descriptors start at index 0.
 */
public abstract class BookingProperties {

    public BookingProperties() {
    }

    /**
     * Decoding constructor of the subclasses; no bit of seen belongs to this class.
     */
    public BookingProperties(int seen) {
    }

    /**
     * Writes the elements of this class before a subclass writes its own: there are none.
     */
    public static final void write$Self(BookingProperties self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    }
}
