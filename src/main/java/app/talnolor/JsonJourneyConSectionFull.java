/*
 * A full journey connection section stored as JSON: the inherited section keys plus a class
 * marker, a nested journey object, a stop array, entries for each journey and lists that cover the
 * whole journey. The JSON constructor requires the marker JourneyCS, and the ExtendedJourney
 * constructor writes it, so its output can be parsed again. Journey attributes such as category,
 * icon or operator are forwarded to a JourneyWrapper over the nested journey object. Stops,
 * journeys, names, numbers, directions and operation days are read from their own keys on every
 * call.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.StyledProductIcon;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public final class JsonJourneyConSectionFull extends JsonJourneyConSection implements ExtendedJourney {
    /**
     * Anonymous TypeToken subclasses keep the generic argument at runtime; both types are static
     * and shared by all instances.
     */
    public static final Type operationDayListType = new TypeToken<JourneyPropertyList<OperationDay>>() {
    }.getType();

    /**
     * Wraps the nested journey JSON; it is set in both constructors, and the journey-attribute
     * getters forward to it.
     */
    public final JourneyWrapper journey;
    public static final Type stringListType = new TypeToken<JourneyPropertyList<String>>() {
    }.getType();

    public JsonJourneyConSectionFull(JsonObject jsonObject2) {
        super(jsonObject2);
        // A missing class key throws an exception before this check; any value other than
        // JourneyCS is rejected below.
        if ("JourneyCS".equals(jsonObject2.getAsJsonPrimitive("class").getAsString())) {
            this.journey = new JourneyWrapper(jsonObject2.getAsJsonObject("journey"));
            return;
        }
        throw new IllegalArgumentException("JsonJourneyConSection: invalid 'class' value");
    }

    @Override
    public final boolean isPartial() {
        return false;
    }

    @Override
    public final int getCount() {
        // Counts the entries in jnys, which hold one object per journey as written by the copying
        // constructor.
        return this.json.getAsJsonArray("jnys").size();
    }

    @Override
    public final CalendarDate getDate() {
        // The date is stored under the key remarks.
        return this.gson.fromJson(this.json.get("remarks"), CalendarDate.class);
    }

    @Override
    @NonNull
    public final List<String> getImageUrls() {
        // Always an empty immutable list.
        return Collections.emptyList();
    }

    @Override
    public final String getId() {
        // The section reports no id or line id, even though each jnys entry may carry them.
        return null;
    }

    @Override
    public final String getLineId() {
        return null;
    }

    @Override
    public final Journey getJourneyAt(int i) {
        // Each call wraps a new JourneyWrapper around the i-th jnys entry; an index outside the
        // array throws.
        return new JourneyWrapper(this.json.getAsJsonArray("jnys").get(i).getAsJsonObject());
    }

    @Override
    public final JourneyPropertyList<String> getNames() {
        // A missing names key yields null.
        return (JourneyPropertyList) this.gson.fromJson(this.json.get("names"), stringListType);
    }

    @Override
    public final JourneyPropertyList<String> getNumbers() {
        return (JourneyPropertyList) this.gson.fromJson(this.json.get("numbers"), stringListType);
    }

    @Override
    public final JourneyPropertyList<String> getDirections() {
        return (JourneyPropertyList) this.gson.fromJson(this.json.get("dirs"), stringListType);
    }

    @Override
    public final int getBaseStopIndex() {
        // -1 is passed as the default for an absent prevStop; the copying constructor always
        // writes this key.
        return AppConstants.getIntOrDefault(this.json, "prevStop", -1);
    }

    @Override
    public final int getProgress() {
        return AppConstants.getIntOrDefault(this.json, "prog", -1);
    }

    @Override
    public final int getStopCount() {
        // Length of the stops array; getStop(i) accepts indices below it.
        return this.json.getAsJsonArray("stops").size();
    }

    @Override
    public final boolean hasStopSequenceLoaded() {
        return this.journey.hasStopSequenceLoaded();
    }

    @Override
    public final boolean hasRealtime() {
        // True for every instance, regardless of the stored data.
        return true;
    }

    @Override
    public final boolean isAllStopsAvailable() {
        this.journey.getClass();
        // Never reports all stops as available, whatever the data.
        return false;
    }

    /**
     * The superclass constructor writes the section keys first, then the class marker is added so
     * the JSON constructor accepts the result.
     */
    public JsonJourneyConSectionFull(ExtendedJourney extendedJourney) {
        super(extendedJourney);
        this.json.addProperty("class", "JourneyCS");
        // The wrapper is created first and its own json object is nested under journey, so
        // this.journey and the stored JSON share that object.
        JourneyWrapper journeyWrapper = new JourneyWrapper(extendedJourney);
        this.journey = journeyWrapper;
        this.json.add("journey", journeyWrapper.json);
        JsonArray jsonArray2 = new JsonArray();
        // Stops are copied in index order, so getStop(i) returns the source's i-th stop.
        for (int i = 0; i < extendedJourney.getStopCount(); i++) {
            JsonStop jsonStop = new JsonStop(extendedJourney.getStop(i));
            jsonArray2.add(jsonStop.data);
        }
        this.json.add("stops", jsonArray2);
        JsonArray jsonArray22 = new JsonArray();
        for (int i2 = 0; i2 < extendedJourney.getCount(); i2++) {
            Journey journey = extendedJourney.getJourneyAt(i2);
            // A separate Gson instance serializes the structured fields of this journey.
            Gson journeyGson = GsonFactory.create();
            JsonObject journeyJson = new JsonObject();
            // Plain strings go through AppConstants.putOptionalString; cls, style, problemState,
            // overviewStyle and detailStyle are always written, while op, stats, handle, freq and
            // allstops are written only when non-null.
            AppConstants.putOptionalString(journeyJson, "name", journey.getName());
            AppConstants.putOptionalString(journeyJson, "id", journey.getId());
            AppConstants.putOptionalString(journeyJson, "nameS", journey.getShortName());
            AppConstants.putOptionalString(journeyJson, "cat", journey.getCategory());
            AppConstants.putOptionalString(journeyJson, "nr", journey.getJourneyNumber());
            AppConstants.putOptionalString(journeyJson, "lineId", journey.getLineId());
            AppConstants.putOptionalString(journeyJson, "line", journey.getLineNumber());
            journeyJson.addProperty("cls", journey.getProductClass());
            journeyJson.add("style", journeyGson.toJsonTree(journey.getIcon(), StyledProductIcon.class));
            AppConstants.putOptionalString(journeyJson, "admin", journey.getAdminCode());
            if (journey.getOperator() != null) {
                journeyJson.add("op", journeyGson.toJsonTree(journey.getOperator(), Operator.class));
            }
            if (journey.getStatistics() != null) {
                journeyJson.add("stats", journeyGson.toJsonTree(journey.getStatistics(), ProductStatistics.class));
            }
            AppConstants.putOptionalString(journeyJson, "lineRC", journey.getLineNumberFromContext());
            journeyJson.add("problemState", journeyGson.toJsonTree(journey.getProblemState(), TalnolorDataTypes.ProblemState.class));
            AppConstants.putOptionalString(journeyJson, "org", journey.getOrigin());
            AppConstants.putOptionalString(journeyJson, "dest", journey.getDestination());
            journeyJson.add("overviewStyle", journeyGson.toJsonTree(journey.getOverviewStyle(), ProductLine.class));
            journeyJson.add("detailStyle", journeyGson.toJsonTree(journey.getDetailStyle(), ProductLine.class));
            if (journey.getHandle() != null) {
                journeyJson.add("handle", journeyGson.toJsonTree(journey.getHandle(), JourneyHandle.class));
            }
            if (journey.getFrequency() != null) {
                journeyJson.add("freq", journeyGson.toJsonTree(journey.getFrequency(), Frequency.class));
            }
            if (journey.getAllStops() != null) {
                // All stops are stored as the json of a JourneyJson built from the stop list.
                journeyJson.add("allstops", new JourneyJson(journey.getAllStops()).json);
            }
            jsonArray22.add(journeyJson);
        }
        this.json.add("jnys", jsonArray22);
        // Values for the whole journey follow: the date under remarks, the typed lists using the
        // shared static types, and the base stop index and progress as plain ints.
        this.json.add("remarks", this.gson.toJsonTree(extendedJourney.getDate(), CalendarDate.class));
        this.json.add("opDays", this.gson.toJsonTree(extendedJourney.getOperationDays(), operationDayListType));
        this.json.add("names", this.gson.toJsonTree(extendedJourney.getNames(), stringListType));
        this.json.add("numbers", this.gson.toJsonTree(extendedJourney.getNumbers(), stringListType));
        this.json.add("dirs", this.gson.toJsonTree(extendedJourney.getDirections(), stringListType));
        this.json.addProperty("prevStop", extendedJourney.getBaseStopIndex());
        this.json.addProperty("prog", extendedJourney.getProgress());
    }

    @Override
    public final JourneyPropertyList<OperationDay> getOperationDays() {
        // Deserialized with operationDayListType, so entries come back as OperationDay objects.
        return (JourneyPropertyList) this.gson.fromJson(this.json.get("opDays"), operationDayListType);
    }

    @Override
    public final GeoPoint getPosition() {
        // No position is stored, so this is always null.
        return null;
    }

    @Override
    public final Stop getStop(int i) {
        // Each call builds a new JsonStop over the i-th stops entry.
        return new JsonStop(this.json.getAsJsonArray("stops").get(i).getAsJsonObject());
    }

    @Override
    public final String getAdminCode() {
        // This getter and the ones after it forward to the wrapped journey.
        return this.journey.getAdminCode();
    }

    @Override
    public final StopList getAllStops() {
        return this.journey.getAllStops();
    }

    @Override
    public final String getCategory() {
        return this.journey.getCategory();
    }

    @Override
    public final String getDestination() {
        return this.journey.getDestination();
    }

    @Override
    @NonNull
    public final ProductLine getDetailStyle() {
        return this.journey.getDetailStyle();
    }

    @Override
    public final Frequency getFrequency() {
        return this.journey.getFrequency();
    }

    @Override
    public final JourneyHandle getHandle() {
        return this.journey.getHandle();
    }

    @Override
    @NonNull
    public final StyledProductIcon getIcon() {
        return this.journey.getIcon();
    }

    @Override
    public final String getJourneyNumber() {
        return this.journey.getJourneyNumber();
    }

    @Override
    public final String getLineNumber() {
        return this.journey.getLineNumber();
    }

    @Override
    public final String getLineNumberFromContext() {
        return this.journey.getLineNumberFromContext();
    }

    @Override
    @Nullable
    public final Operator getOperator() {
        return this.journey.getOperator();
    }

    @Override
    public final String getOrigin() {
        return this.journey.getOrigin();
    }

    @Override
    @NonNull
    public final ProductLine getOverviewStyle() {
        return this.journey.getOverviewStyle();
    }

    @Override
    public final TalnolorDataTypes.ProblemState getProblemState() {
        return this.journey.getProblemState();
    }

    @Override
    public final int getProductClass() {
        return this.journey.getProductClass();
    }

    @Override
    public final String getShortName() {
        return this.journey.getShortName();
    }

    @Override
    public final ProductStatistics getStatistics() {
        return this.journey.getStatistics();
    }
}
