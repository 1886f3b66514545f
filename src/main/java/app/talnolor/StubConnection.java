/*
 * A Connection whose every answer is fixed. It has two sections taken from Constants, uses the
 * same Constants stop as both start and destination, and reports a duration of 555 and a departure
 * time of 1123. It claims no realtime data, no cancellation and no overlap, and no subscription
 * state. Many getters return null, including id, origin, checksum, GIS type, alternatives and
 * error type, so callers must handle null from them.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;

public final class StubConnection extends ConnectionBase implements Connection {

    @Override // app.talnolor.Connection
    public final TalnolorDataTypes.ConnectionGisType getGisType() {
        return null;
    }

    @Override // app.talnolor.Connection
    public final TalnolorDataTypes.Alternatives getAlternatives() {
        return null;
    }

    @Override // app.talnolor.Connection
    @NonNull
    public final Stop getStop() {
        // The start and destination return the same stop, so the connection begins and ends at one
        // place.
        return Constants.stop;
    }

    @Override // app.talnolor.Connection
    @NonNull
    public final Stop getDestinationStop() {
        return Constants.stop;
    }

    @Override // app.talnolor.Connection
    public final int getDuration() {
        return 555;
    }

    @Override // app.talnolor.Connection
    @Nullable
    public final ConnectionSection getPartVehicleByName(@Nullable String str) {
        // A null name selects the first section. Any non-null name, whatever its value, selects
        // the second.
        return str == null ? Constants.firstSection : Constants.secondSection;
    }

    @Override // app.talnolor.Connection
    public final String getId() {
        return null;
    }

    @Override // app.talnolor.Connection
    public final boolean hasRealtimeInfo() {
        return false;
    }

    @Override // app.talnolor.Connection
    public final CalendarDate getNewConnectionDetails() {
        // A new CalendarDate is made on each call, so two calls never return the same instance.
        return new CalendarDate();
    }

    @Override // app.talnolor.Connection
    public final boolean isCancelled() {
        return false;
    }

    @Override // app.talnolor.Connection
    public final int getChangeCount() {
        return 0;
    }

    @Override // app.talnolor.Connection
    public final Tariff getTariff() {
        // A new Tariff is built on each call. Because setTariff stores nothing, every call returns
        // equal values.
        return new Tariff(new Fare(10000, "", 26), 16381);
    }

    @Override // app.talnolor.Connection
    public final ConnectionSection getPartVehicle(int i) {
        // Index 0 gives the first section. Every other index, including a negative one or one past
        // getSectionCount, gives the second section.
        return i == 0 ? Constants.firstSection : Constants.secondSection;
    }

    @Override // app.talnolor.Connection
    public final int getHint() {
        return 0;
    }

    @Override // app.talnolor.Connection
    public final int getSectionCount() {
        // Matches the two distinct sections that getPartVehicle can return.
        return 2;
    }

    @Override // app.talnolor.Connection
    @NonNull
    public final RatingFactor getRatingFactor() {
        // A new RatingFactor is created on each call.
        return new RatingFactor(3, 123.45d);
    }

    @Override // app.talnolor.Connection
    public final int getDistance() {
        return 0;
    }

    @Override // app.talnolor.Connection
    public final String getOrigin() {
        return null;
    }

    @Override // app.talnolor.Connection
    public final int getDepartureTime() {
        return 1123;
    }

    @Override // app.talnolor.Connection
    public final TalnolorDataTypes.SubscriptionState getSubscriptionStateOfAbo() {
        // This answers NO, just as getSubscriptionState does.
        return TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override // app.talnolor.Connection
    public final TalnolorDataTypes.SubscriptionState getSubscriptionState() {
        return TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override // app.talnolor.Connection
    public final TalnolorDataTypes.ReservationState getReservationState() {
        return TalnolorDataTypes.ReservationState.UNKNOWN;
    }

    @Override // app.talnolor.Connection
    public final boolean isOverlapping() {
        return false;
    }

    @Override // app.talnolor.Connection
    public final TalnolorDataTypes.ChangeRating getChangeRating() {
        return null;
    }

    @Override // app.talnolor.Connection
    public final ConnectionOptions getReservationPart() {
        return null;
    }

    @Override // app.talnolor.Connection
    public final TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }

    @Override // app.talnolor.Connection
    public final String getReconstructionKey() {
        return null;
    }

    @Override // app.talnolor.Connection
    public final TalnolorDataTypes.ConnectionErrorType getErrorType() {
        return null;
    }

    /**
     * The argument is ignored, so getTariff keeps returning its fixed value.
     */
    @Override // app.talnolor.Connection
    public final void setTariff(@Nullable Tariff tariff) {
    }

    @Override // app.talnolor.Connection
    public final String getCheckSum() {
        return null;
    }

    @Override // app.talnolor.Connection
    public final int getDayOffset() {
        return 0;
    }

    @Override // app.talnolor.Connection
    public final OperationDay getOperationDays() {
        return null;
    }
}
