package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
    public static final Type operationDayListType = new TypeToken2<JourneyPropertyList<OperationDay>>() {
    }.type;

    public final JourneyWrapper journey;
    public static final Type stringListType = new TypeToken2<JourneyPropertyList<String>>() {
    }.type;

    public JsonJourneyConSectionFull(JsonObject2 jsonObject2) {
        super(jsonObject2);
        if ("JourneyCS".equals(jsonObject2.getPrimitive("class").getAsString())) {
            this.journey = new JourneyWrapper(jsonObject2.getObject("journey"));
            return;
        }
        throw new IllegalArgumentException("JsonJourneyConSection: invalid 'class' value");
    }

    @Override
    public final boolean isPartCancelled() {
        return false;
    }

    @Override
    public final int getCount() {
        return this.json.getArray("").size();
    }

    @Override
    public final CalendarDate getRemarks() {
        return this.gson.fromJson(this.json.get(""), CalendarDate.class);
    }

    @Override
    @NonNull
    public final List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public final String getId() {
        return null;
    }

    @Override
    public final String getLineId() {
        return null;
    }

    @Override
    public final Journey getJourneyAt(int i) {
        return new JourneyWrapper(this.json.getArray("").get(i).getAsJsonObject());
    }

    @Override
    public final JourneyPropertyList<String> getNames() {
        return (JourneyPropertyList) this.gson.fromJsonOfType(this.json.get("names"), stringListType);
    }

    @Override
    public final JourneyPropertyList<String> getNumbers() {
        return (JourneyPropertyList) this.gson.fromJsonOfType(this.json.get("numbers"), stringListType);
    }

    @Override
    public final JourneyPropertyList<String> getDirections() {
        return (JourneyPropertyList) this.gson.fromJsonOfType(this.json.get("dirs"), stringListType);
    }

    @Override
    public final int getPrevStop() {
        return AppConstants.getIntOrDefault(this.json, "prevStop", -1);
    }

    @Override
    public final int getProgress() {
        return AppConstants.getIntOrDefault(this.json, "prog", -1);
    }

    @Override
    public final int getStopNamesCount() {
        return this.json.getArray("stops").size();
    }

    @Override
    public final boolean hasStopSequenceLoaded() {
        return this.journey.hasStopSequenceLoaded();
    }

    @Override
    public final boolean hasRealtime() {
        return true;
    }

    @Override
    public final boolean isAllStopsAvailable() {
        this.journey.getClass();
        return false;
    }

    public JsonJourneyConSectionFull(ExtendedJourney extendedJourney) {
        super(extendedJourney);
        this.json.putString("class", "JourneyCS");
        JourneyWrapper journeyWrapper = new JourneyWrapper(extendedJourney);
        this.journey = journeyWrapper;
        this.json.put("journey", journeyWrapper.json);
        JsonArray2 jsonArray2 = new JsonArray2();
        for (int i = 0; i < extendedJourney.getStopNamesCount(); i++) {
            JsonStop jsonStop = new JsonStop(extendedJourney.getStop(i));
            jsonArray2.add(jsonStop.data);
        }
        this.json.put("stops", jsonArray2);
        JsonArray2 jsonArray22 = new JsonArray2();
        for (int i2 = 0; i2 < extendedJourney.getCount(); i2++) {
            Journey journey = extendedJourney.getJourneyAt(i2);
            Gson2 journeyGson = GsonFactory.create();
            JsonObject2 journeyJson = new JsonObject2();
            AppConstants.putOptionalString(journeyJson, "name", journey.getName());
            AppConstants.putOptionalString(journeyJson, "", journey.getId());
            AppConstants.putOptionalString(journeyJson, "nameS", journey.getShortName());
            AppConstants.putOptionalString(journeyJson, "", journey.getCategory());
            AppConstants.putOptionalString(journeyJson, "", journey.getJourneyNumber());
            AppConstants.putOptionalString(journeyJson, "lineId", journey.getLineId());
            AppConstants.putOptionalString(journeyJson, "line", journey.getLineNumber());
            journeyJson.putNumber("", journey.getProductClass());
            journeyJson.put("style", journeyGson.toJsonTree(journey.getIcon(), StyledProductIcon.class));
            AppConstants.putOptionalString(journeyJson, "admin", journey.getAdminCode());
            if (journey.getOperator() != null) {
                journeyJson.put("", journeyGson.toJsonTree(journey.getOperator(), Operator.class));
            }
            if (journey.getStatistics() != null) {
                journeyJson.put("stats", journeyGson.toJsonTree(journey.getStatistics(), ProductStatistics.class));
            }
            AppConstants.putOptionalString(journeyJson, "lineRC", journey.getLineNumberFromContext());
            journeyJson.put("problemState", journeyGson.toJsonTree(journey.getProblemState(), TalnolorDataTypes.ProblemState.class));
            AppConstants.putOptionalString(journeyJson, "org", journey.getOrigin());
            AppConstants.putOptionalString(journeyJson, "dest", journey.getDestination());
            journeyJson.put("overviewStyle", journeyGson.toJsonTree(journey.getOverviewStyle(), ProductLine.class));
            journeyJson.put("detailStyle", journeyGson.toJsonTree(journey.getDetailStyle(), ProductLine.class));
            if (journey.getHandle() != null) {
                journeyJson.put("handle", journeyGson.toJsonTree(journey.getHandle(), JourneyHandle.class));
            }
            if (journey.getFrequency() != null) {
                journeyJson.put("freq", journeyGson.toJsonTree(journey.getFrequency(), Frequency.class));
            }
            if (journey.getAllStops() != null) {
                journeyJson.put("allstops", new JsonStopSequence(journey.getAllStops()).data);
            }
            jsonArray22.add(journeyJson);
        }
        this.json.put("", jsonArray22);
        this.json.put("", this.gson.toJsonTree(extendedJourney.getRemarks(), CalendarDate.class));
        this.json.put("opDays", this.gson.toJsonTree(extendedJourney.getOperationDays(), operationDayListType));
        this.json.put("names", this.gson.toJsonTree(extendedJourney.getNames(), stringListType));
        this.json.put("numbers", this.gson.toJsonTree(extendedJourney.getNumbers(), stringListType));
        this.json.put("dirs", this.gson.toJsonTree(extendedJourney.getDirections(), stringListType));
        this.json.putNumber("prevStop", extendedJourney.getPrevStop());
        this.json.putNumber("prog", extendedJourney.getProgress());
    }

    @Override
    public final JourneyPropertyList<OperationDay> getOperationDays() {
        return (JourneyPropertyList) this.gson.fromJsonOfType(this.json.get("opDays"), operationDayListType);
    }

    @Override
    public final GeoPoint getPosition() {
        return null;
    }

    @Override
    public final Stop getStop(int i) {
        return new JsonStop(this.json.getArray("stops").get(i).getAsJsonObject());
    }

    @Override
    public final String getAdminCode() {
        return this.journey.getAdminCode();
    }

    @Override
    public final StopSequence getAllStops() {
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
