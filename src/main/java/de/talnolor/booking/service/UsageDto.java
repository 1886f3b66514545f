package de.talnolor.booking.service;

import app.data.booking.serialization.UsageDtoSerializer;
import app.talnolor.UsageStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Decoding and encoding of the concrete subtypes go entirely through UsageDtoSerializer, not a
 * generated serializer.
 */
@Serializable(with = UsageDtoSerializer.class)
public abstract class UsageDto {

    public static final Companion Companion = new Companion(null);

    public final static class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Always returns the shared UsageDtoSerializer instance, whatever the subtype.
         */
        public final KSerializer<UsageDto> serializer() {
            return UsageDtoSerializer.INSTANCE;
        }
    }

    /**
     * Lists of this type are encoded element by element with UsageDtoSerializer.
     */
    public abstract UsageDescriptorDto<BookingStateProperties> getDescriptor();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getDetails();

    /** The usage's id, its description, the customer's id with its provider and the provider. */
    public abstract String getId();

    public abstract String getDescription();

    public abstract String getCustomerUid();

    public abstract String getProvider();

    /** The usage's state (getDetails) as a status; UNKNOWN for a state the app does not know. */
    public UsageStatus getStatus() {
        for (UsageStatus status : UsageStatus.values()) {
            if (status.name().equals(getDetails())) {
                return status;
            }
        }
        return UsageStatus.UNKNOWN;
    }
}
