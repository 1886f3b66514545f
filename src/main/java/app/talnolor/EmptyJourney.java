/*
 * A Journey that carries no data. Most getters return null, counts return 0 and flags return
 * false, so callers must handle null for each unannotated value.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.StyledProductIcon;

import java.util.Collections;
import java.util.List;

public class EmptyJourney implements Journey {

    @Override
    public final String getAdminCode() {
        return null;
    }

    @Override
    public final StopList getAllStops() {
        return null;
    }

    @Override
    public final String getCategory() {
        return null;
    }

    @NonNull
    @Override
    public final ProductLine getDetailStyle() {
        // The non-null contract is kept by building a new PolylineColor on each call, so two calls
        // never return the same instance.
        return new PolylineColor();
    }

    @Override
    public final String getDestination() {
        // One of the few non-null texts: a fixed word rather than null.
        return "irgendwo";
    }

    @Override
    public final Frequency getFrequency() {
        return null;
    }

    @Override
    public final JourneyHandle getHandle() {
        return null;
    }

    @NonNull
    @Override
    public final StyledProductIcon getIcon() {
        // Built fresh on each call with the product key prod_gen and fixed labels; the other
        // arguments are null or zero.
        return new StyledProductIcon("prod_gen", null, 0, 0,
                0, 0, "1", "eins", null);
    }

    @Override
    public final String getId() {
        return null;
    }

    @NonNull
    @Override
    public final List<String> getImageUrls() {
        // A shared immutable empty list, so callers cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public final String getJourneyNumber() {
        return null;
    }

    @Override
    public final String getLineId() {
        return null;
    }

    @Override
    public final String getLineNumber() {
        return null;
    }

    @Override
    public final String getLineNumberFromContext() {
        return null;
    }

    /**
     * Returns null for any index, which matches getMessageCount returning 0.
     */
    @Override
    public final Message getMessage(int index) { return null; }

    @Override
    public final int getMessageCount() { return 0; }

    @Override
    public final String getName() {
        // The name is a fixed dash rather than null.
        return "-";
    }

    @NonNull
    @Override
    public final ProductLine getOverviewStyle() {
        // Like getDetailStyle, this builds a new PolylineColor per call.
        return new PolylineColor();
    }

    @Nullable
    @Override
    public final Operator getOperator() {
        return null;
    }

    @Override
    public final String getOrigin() {
        return null;
    }

    @Override
    public final GeoPoint getPosition() {
        // There is no position, so map code reading it gets null.
        return null;
    }

    @Override
    public final TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }

    @Override
    public final int getProductClass() {
        return 0;
    }

    @Override
    public final String getShortName() {
        return null;
    }

    @Override
    public final ProductStatistics getStatistics() {
        return null;
    }

    @Override
    public final boolean hasStopSequenceLoaded() {
        // This matches getAllStops returning null: no stop sequence is loaded and no full list is
        // available.
        return false;
    }

    @Override
    public final boolean isAllStopsAvailable() {
        return false;
    }

    @Override
    public final boolean isSubscribable() {
        return false;
    }
}
