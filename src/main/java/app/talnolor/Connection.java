/*
 * Describes one connection between a departure and an arrival stop: its sections, change count,
 * tariff, subscription and reservation states, and several identifiers. It extends MessageSource
 * and RouteSummary and narrows the two stops to non-null. getComfortRating is the only member with
 * a body, and it is derived from getChangeCount.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;

public interface Connection extends MessageSource, RouteSummary {
    void setTariff(@Nullable Tariff tariff);

    boolean isBookable();

    TalnolorDataTypes.SubscriptionState getPushSubscriptionState();

    boolean isSubscribable();

    TalnolorDataTypes.ConnectionGisType getGisType();

    String getSourceKey();

    @Override
    @NonNull
    Stop getDepartureStop();

    TalnolorDataTypes.ReservationState getReservationState();

    @Override
    @NonNull
    Stop getArrivalStop();

    CalendarDate getDate();

    TalnolorDataTypes.SubscriptionState getSubscriptionState();

    ConnectionOptions getOptions();

    @Override
    int getDistance();

    @Override
    int getDuration();

    int getHint();

    String getId();

    OperationDay getOperationDays();

    TalnolorDataTypes.ProblemState getProblemState();

    String getReconstructionKey();

    int getSectionCount();

    @Nullable
    Tariff getTariff();

    TalnolorDataTypes.ChangeRating getChangeRating();

    TalnolorDataTypes.ConnectionErrorType getErrorType();

    int getChangeCount();

    /**
     * The rating of the comfort sort (ConnectionSortComparator, lower first): the number of changes, the one
     * measure of comfort that a connection carries here.
     */
    default int getComfortRating() {
        // An implementation that overrides getChangeCount changes this rating too, unless it also
        // overrides getComfortRating.
        return getChangeCount();
    }

    ConnectionSection getSection(int i);

    boolean isComplete();

    @NonNull
    ConnectionDetailsInfo getDetailsInfo();

    int getStatusCode();

    String getDescription();

    int getPriority();

    @Nullable
    ConnectionSection findSection(@Nullable String str);

    TalnolorDataTypes.Alternatives getAlternatives();
}
