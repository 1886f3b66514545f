/*
 * Adapts a journey to the JSON object held by the base class. The copying constructor writes each
 * property under a short key, and each getter reads it back lazily, caching the decoded value in a
 * field. The cache fields start as null, so null means the value has not been read yet rather than
 * that it is absent. onResult rewrites the stored stop list and clears the two caches that depend
 * on it, which keeps later getters consistent with the JSON.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;

import java.util.Collections;
import java.util.List;

public final class JourneyWrapper extends JourneyBase implements Journey, StopSequenceReceiver {
    public TalnolorDataTypes.ProblemState problemState;
    public String origin;
    public String destination;
    public JourneyHandle handle;
    public String lineNumber;
    public Frequency frequency;
    public JourneyJson allStops;
    public Boolean stopSequenceLoaded;

    public JourneyWrapper(JsonObject json) {
        super(json);
    }

    public JourneyWrapper(@NonNull Journey journey) {
        super(journey);

        AppConstants.putOptional(json, "lineRC", journey.getLineNumberFromContext());
        json.add("problemState", GsonFactory.getGson().toJsonTree(journey.getProblemState(), TalnolorDataTypes.ProblemState.class));
        AppConstants.putOptional(json, "org", journey.getOrigin());
        AppConstants.putOptional(json, "dest", journey.getDestination());
        json.add("overviewStyle", GsonFactory.getGson().toJsonTree(journey.getOverviewStyle(), ProductLine.class));
        json.add("detailStyle", GsonFactory.getGson().toJsonTree(journey.getDetailStyle(), ProductLine.class));
        // Handle, frequency and stops are added only when they are non-null, so on a wrapper
        // without them the matching getters find no key and return null.
        if (journey.getHandle() != null) {
            json.add("handle", GsonFactory.getGson().toJsonTree(journey.getHandle(), JourneyHandle.class));
        }
        if (journey.getFrequency() != null) {
            json.add("freq", GsonFactory.getGson().toJsonTree(journey.getFrequency(), Frequency.class));
        }
        if (journey.getAllStops() != null) {
            // Stops are stored as the JSON of a JourneyJson built from them, which is the form
            // getAllStops reads back.
            json.add("allstops", new JourneyJson(journey.getAllStops()).json);
        }
    }

    @Override
    public final StopList getAllStops() {
        // The key is checked before decoding, so a journey without stops returns null instead of
        // calling getAsJsonObject on a missing element.
        if (allStops == null && json.get("allstops") != null) {
            allStops = new JourneyJson(json.get("allstops").getAsJsonObject());
        }
        return allStops;
    }

    @Override
    public final String getDestination() {
        if (destination == null) {
            destination = AppConstants.getString(json, "dest");
        }
        return destination;
    }

    @NonNull
    @Override
    public final ProductLine getDetailStyle() {
        ProductLine style = AppConstants.getProductLine(json, "detailStyle");
        // When no detail style is stored, a new PolylineColor is built from the icon on every
        // call, and that fallback is not cached.
        return style == null ? new PolylineColor(getIcon()) : style;
    }

    @Override
    public final Frequency getFrequency() {
        if (frequency == null && json.get("freq") != null) {
            frequency = GsonFactory.getGson().fromJson(json.get("freq"), Frequency.class);
        }
        return frequency;
    }

    @Override
    public final JourneyHandle getHandle() {
        if (handle == null && json.get("handle") != null) {
            handle = GsonFactory.getGson().fromJson(json.get("handle"), JourneyHandle.class);
        }
        return handle;
    }

    @NonNull
    @Override
    public final List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public final String getLineNumberFromContext() {
        // Strings found missing are looked up again on every call, because a null result leaves
        // the cache empty.
        if (lineNumber == null) {
            lineNumber = AppConstants.getString(json, "lineRC");
        }
        return lineNumber;
    }

    @Override
    public final GeoPoint getPosition() {
        // The constructor stores no position, so this always reports none.
        return null;
    }

    @Override
    public final String getOrigin() {
        if (origin == null) {
            origin = AppConstants.getString(json, "org");
        }
        return origin;
    }

    @NonNull
    @Override
    public final ProductLine getOverviewStyle() {
        ProductLine style = AppConstants.getProductLine(json, "overviewStyle");
        // Falls back to an icon-based PolylineColor in the same way as getDetailStyle.
        return style == null ? new PolylineColor(getIcon()) : style;
    }

    @Override
    public final TalnolorDataTypes.ProblemState getProblemState() {
        if (problemState == null) {
            problemState = GsonFactory.getGson().fromJson(json.get("problemState"), TalnolorDataTypes.ProblemState.class);
        }
        return problemState;
    }

    @Override
    public final boolean hasStopSequenceLoaded() {
        // Held as a Boolean so that null can mean not computed yet; onResult resets it.
        if (stopSequenceLoaded == null) {
            stopSequenceLoaded = json.get("allstops") != null;
        }
        return stopSequenceLoaded;
    }

    @Override
    public final boolean isAllStopsAvailable() {
        return false;
    }

    @Override
    public final boolean isSubscribable() {
        return false;
    }

    @Override
    public final void onResult(@Nullable StopList stops) {
        // Both caches are cleared first, so the next getAllStops and hasStopSequenceLoaded calls
        // recompute from the updated JSON.
        allStops = null;
        stopSequenceLoaded = null;
        if (stops != null) {
            json.add("allstops", new JourneyJson(stops).json);
        } else {
            // A null list removes the key, after which hasStopSequenceLoaded reports false and
            // getAllStops returns null.
            json.remove("allstops");
        }
    }

    @Override
    public final String toString() {
        return json.toString();
    }
}
