package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.StyledProductIcon;

/**
 * One section of a connection, adding counts, styles and stops on top of the element and distance
 * contracts.
 */
public interface ConnectionSection extends ConnectionElement, Section, DistanceProvider {
    int getCancelledCount();

    int getChangeDuration();

    @Override
    int getDistance();

    @Override
    int getDuration();

    @NonNull
    ProductLine getDetailStyle();

    @NonNull
    StyledProductIcon getIcon();

    /** The stop where the section ends: the implementations (and the details, navigation and progress code) read it so. */
    @Override
    @NonNull
    Stop getFirstStop();

    /** The stop where the section starts, as {@link #getFirstStop()} is its end. */
    @Override
    @NonNull
    Stop getLastStop();

    /**
     * The stop where the section starts, as the planner's callers name it: the sections give it as getLastStop
     * (their departure stop; getFirstStop gives their arrival stop).
     */
    @NonNull
    default Stop getDepartureStop() {
        return getLastStop();
    }

    /** The stop where the section ends (the sections' getFirstStop). */
    @NonNull
    default Stop getArrivalStop() {
        return getFirstStop();
    }

    @Nullable
    String getName();

    @Nullable
    String getNote();

    int getPriceCount();

    @NonNull
    ProductLine getOverviewStyle();

    int getTrackCount();

    int getTransfers();

    JourneyPropertyList<Attribute> getAttributes();

    TalnolorDataTypes.ChangeRating getRatingType();

    /**
     * The flag is passed through to the implementation; its meaning depends on that
     * implementation.
     */
    boolean isExpanded(boolean z);

    boolean isSubscribable();
}
