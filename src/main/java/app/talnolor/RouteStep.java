package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.JourneyPropertyList;

/**
 * One step of an individual (walk, bike, car) route: a stretch along a named way, with its
 * length, manoeuvre icon, instruction text, attributes and messages, and the part of the route's
 * polyline it covers (-1 when unknown).
 */
public interface RouteStep extends MessageSource, DistanceProvider {
    @Nullable
    String getName();

    @Nullable
    String getIconRes();

    @Nullable
    String getManualText();

    int getPolyStart();

    int getPolyEnd();

    JourneyPropertyList<Attribute> getAttributes();
}
