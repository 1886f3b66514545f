/*
 * Describes one journey of a product: origin and destination, detail and overview line styles, the
 * stop list with flags for whether the sequence is loaded and all stops are available, a handle,
 * frequency, subscribability, problem state, image URLs, messages and current position.
 */
package de.talnolor.data;

import androidx.annotation.NonNull;

import app.talnolor.StopList;
import app.talnolor.Frequency;
import app.talnolor.Message;
import app.talnolor.ProductLine;

import java.util.List;

public interface Journey extends Product {
    String getOrigin();

    String getDestination();

    @NonNull ProductLine getDetailStyle();

    @NonNull ProductLine getOverviewStyle();

    boolean hasStopSequenceLoaded();

    boolean isAllStopsAvailable();

    StopList getAllStops();

    JourneyHandle getHandle();

    String getLineNumberFromContext();

    Frequency getFrequency();

    boolean isSubscribable();

    TalnolorDataTypes.ProblemState getProblemState();

    @NonNull List<String> getImageUrls();

    @Override
    int getMessageCount();

    @Override
    Message getMessage(int i);

    GeoPoint getPosition();

}
