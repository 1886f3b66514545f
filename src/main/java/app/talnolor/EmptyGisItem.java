/*
 * Placeholder journey item that answers every query with a neutral value: false for each flag,
 * null for location, stops, name and note, and UNKNOWN as its type. Callers must handle null from
 * those getters.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Vector;

public final class EmptyGisItem extends DefaultJourneyPart implements IvGisObject {

    @Override
    public final boolean isFavorite() {
        return false;
    }

    /**
     * Stops passed in are dropped, so getIntermediateStops still returns null afterwards.
     */
    @Override
    public final void setIntermediateStops(Vector<RouteStep> vector) {
    }

    @Override
    public final TrafficInfo getLocation() {
        return null;
    }

    @Override
    public final boolean hasDetails() {
        return false;
    }

    @Override
    public final Vector<RouteStep> getIntermediateStops() {
        return null;
    }

    @Override
    public final boolean isHighlighted() {
        return false;
    }

    @Override
    public final TalnolorDataTypes.IVGisType getType() {
        return TalnolorDataTypes.IVGisType.UNKNOWN;
    }

    @Override
    @Nullable
    public final String getDisplayName() {
        return null;
    }

    @Override
    @Nullable
    public final String getNote() {
        return null;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

}
