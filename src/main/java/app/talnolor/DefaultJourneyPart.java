/*
 * Placeholder connection section that answers every query with a fixed value and ignores loadData
 * and setNotes, so callers get a usable but empty journey part without loading anything. Stops and
 * the attribute list come from shared JourneyDefaults constants, while styles are built new on
 * each call.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.callbacks.LoadDataCallback;

public class DefaultJourneyPart extends AbstractJourneyPart implements ConnectionSection {

    /**
     * Does no loading and never calls the callback.
     */
    @Override
    public final void loadData(LoadRequest loadRequest, LoadDataCallback callback) {
    }

    @Override
    @NonNull
    public final Stop getFirstStop() {
        // First and last stop are the same shared default stop.
        return JourneyDefaults.NEW_STOP;
    }

    @Override
    @NonNull
    public final Stop getLastStop() {
        return JourneyDefaults.NEW_STOP;
    }

    @Override
    public final JourneyPropertyList<Attribute> getAttributes() {
        return JourneyDefaults.NEW_JOURNEY_LIST;
    }

    @Override
    @NonNull
    public final ProductLine getDetailStyle() {
        return new PolylineColor();
    }

    @Override
    @NonNull
    public final StyledProductIcon getIcon() {
        // The icon is built only from nulls, zeros and empty strings.
        return new StyledProductIcon(null, null, 0, 0, 0, 0, "", "", null);
    }

    @Override
    public final int getDistance() {
        // Distance and duration are both a fixed 10, whatever the journey.
        return 10;
    }

    @Override
    public final int getDuration() {
        return 10;
    }

    @Override
    @Nullable
    public String getName() {
        return "-";
    }

    @Override
    public final int getTrackCount() {
        return 5;
    }

    @Override
    public final RouteSegments getNote2() {
        return null;
    }

    @Override
    public final void setNotes(RouteSegments notes) {

    }

    @Override
    public final int getPriceCount() {
        return 0;
    }

    /**
     * No rating type is given.
     */
    @Override
    public final TalnolorDataTypes.ChangeRating getRatingType() {
        return null;
    }

    @Override
    @NonNull
    public final ProductLine getOverviewStyle() {
        return new PolylineColor();
    }

    @Override
    public final int getTransfers() {
        return 0;
    }

    @Override
    public final int getCancelledCount() {
        return 0;
    }

    @Override
    public final int getChangeDuration() {
        return 0;
    }

    @Override
    @Nullable
    public String getNote() {
        // Returns the literal text NotNull, never null despite the annotation.
        return "NotNull";
    }

    /**
     * Ignores its argument and always reports not expanded.
     */
    @Override
    public final boolean isExpanded(boolean expanded) {
        return false;
    }

    @Override
    public final boolean isReservable() {
        return false;
    }

    @Override
    public final boolean isSubscribable() {
        return false;
    }
}
