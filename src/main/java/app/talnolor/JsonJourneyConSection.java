package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

public abstract class JsonJourneyConSection implements ConnectionSection {
    public final JsonObject2 json;

    public final Gson2 gson = GsonFactory.create();

    public JsonJourneyConSection(JsonObject2 jsonObject2) {
        this.json = jsonObject2;
    }

    @Override
    public final void setRouteSegments(RouteSegments routeSegments) {
    }

    @Override
    public final void loadJourney(LoadRequest loadRequest, LoadDataCallback loadDataCallback) {
        if (loadDataCallback != null) {
            loadDataCallback.onLoadingComplete();
        }
    }

    @Override
    public final RouteSegments getRouteSegments() {
        return null;
    }

    @Override
    public final int getCancelledCount() {
        return -1;
    }

    @Override
    public final int getChangeDuration() {
        return -1;
    }

    @Override
    public final int getDistance() {
        return this.json.getPrimitive("dist").getAsInt();
    }

    @Override
    public final int getDuration() {
        return this.json.getPrimitive("").getAsInt();
    }

    @Override
    @NonNull
    public final Stop getFirstStop() {
        return new JsonStop(this.json.getObject("arrSt"));
    }

    @Override
    @NonNull
    public final Stop getLastStop() {
        return new JsonStop(this.json.getObject(""));
    }

    @Override
    @NonNull
    public final String toString() {
        return this.json.toString();
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    @Nullable
    public final String getName() {
        return AppConstants.getStringOrNull(this.json, "name");
    }

    @Override
    @Nullable
    public final String getNote() {
        return AppConstants.getStringOrNull(this.json, "secId");
    }

    @Override
    public final TalnolorDataTypes.ChangeRating getRatingType() {
        return this.gson.fromJson(this.json.get("chgRating"), TalnolorDataTypes.ChangeRating.class);
    }

    @Override
    public final int getTrackCount() {
        return this.json.getPrimitive("").getAsInt();
    }

    @Override
    public final int getTransfers() {
        return -1;
    }

    @Override
    public final JourneyPropertyList<Attribute> getAttributes() {
        TypeToken2<JourneyPropertyList<Attribute>> typeToken = new AttributeListTypeTokenGetter();
        return (JourneyPropertyList) this.gson.fromJsonOfType(this.json.get("attr"), typeToken.type);
    }

    @Override
    public final Message2 getMessage(int i) {
        return this.gson.fromJson(this.json.getArray("msg").get(i), Message2.class);
    }

    @Override
    public final int getMessageCount() {
        return this.json.getArray("msg").size();
    }

    @Override
    public final int getPriceCount() {
        return -1;
    }

    @Override
    public final boolean isExpanded(boolean z) {
        return false;
    }

    @Override
    public final boolean isSubscribable() {
        return false;
    }

    public JsonJourneyConSection(ConnectionSection connectionSection) {
        JsonObject2 jsonObject2 = new JsonObject2();
        this.json = jsonObject2;
        if (connectionSection.getName() != null) {
            jsonObject2.putString("name", connectionSection.getName());
        }
        if (connectionSection.getNote() != null) {
            jsonObject2.putString("secId", connectionSection.getNote());
        }
        jsonObject2.put("", new JsonStop(connectionSection.getLastStop()).data);
        jsonObject2.put("arrSt", new JsonStop(connectionSection.getFirstStop()).data);
        jsonObject2.putNumber("dist", connectionSection.getDistance());
        jsonObject2.putNumber("", connectionSection.getDuration());
        jsonObject2.put("chgRating", this.gson.toJsonTree(connectionSection.getRatingType(), TalnolorDataTypes.ChangeRating.class));
        jsonObject2.putNumber("", connectionSection.getTrackCount());
        TypeToken2<JourneyPropertyList<Attribute>> typeToken = new AttributeListTypeToken();
        jsonObject2.put("attr", this.gson.toJsonTree(connectionSection.getAttributes(), typeToken.type));
        JsonArray2 jsonArray2 = new JsonArray2();
        jsonObject2.put("msg", jsonArray2);
        for (int i = 0; i < connectionSection.getMessageCount(); i++) {
            jsonArray2.add(this.gson.toJsonTree(connectionSection.getMessage(i), Message2.class));
        }
    }
}
