/*
 * Exposes a connection section stored in a Gson JsonObject and reads each property from a fixed
 * key on every call. One constructor wraps existing JSON. The other copies a ConnectionSection
 * into a new object under the same keys, so the getters read back what it wrote. Properties
 * without a JSON key return fixed values such as -1, false or null.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

public abstract class JsonJourneyConSection implements ConnectionSection {
    public final JsonObject json;

    /**
     * Created for each instance; field initializers run before either constructor body, so the
     * copying constructor can already use it.
     */
    public final Gson gson = GsonFactory.create();

    public JsonJourneyConSection(JsonObject jsonObject2) {
        this.json = jsonObject2;
    }

    @Override
    public final void setRouteSegments(RouteSegments routeSegments) {
    }

    @Override
    public final void loadJourney(LoadRequest loadRequest, LoadDataCallback loadDataCallback) {
        // All the data is already in the JSON, so completion is reported at once; a null callback
        // is skipped.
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
        // A missing or non-numeric key throws an exception here and in the other primitive
        // getters; no default is applied.
        return this.json.getAsJsonPrimitive("dist").getAsInt();
    }

    @Override
    public final int getDuration() {
        return this.json.getAsJsonPrimitive("dur").getAsInt();
    }

    @Override
    @NonNull
    public final Stop getFirstStop() {
        // The first stop is stored under arrSt and the last under lastSt; the copying constructor
        // writes them the same way.
        return new JsonStop(this.json.getAsJsonObject("arrSt"));
    }

    @Override
    @NonNull
    public final Stop getLastStop() {
        return new JsonStop(this.json.getAsJsonObject("lastSt"));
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
        // The note is kept under the key secId.
        return AppConstants.getStringOrNull(this.json, "secId");
    }

    @Override
    public final TalnolorDataTypes.ChangeRating getRatingType() {
        // A missing key or a JSON null deserializes to null.
        return this.gson.fromJson(this.json.get("chgRating"), TalnolorDataTypes.ChangeRating.class);
    }

    @Override
    public final int getTrackCount() {
        return this.json.getAsJsonPrimitive("trCnt").getAsInt();
    }

    @Override
    public final int getTransfers() {
        return -1;
    }

    @Override
    public final JourneyPropertyList<Attribute> getAttributes() {
        TypeToken<JourneyPropertyList<Attribute>> typeToken = new AttributeListTypeTokenGetter();
        // The token subclass keeps the generic element type, so list entries come back as
        // Attribute objects rather than plain maps.
        return (JourneyPropertyList) this.gson.fromJson(this.json.get("attr"), typeToken.getType());
    }

    @Override
    public final Message getMessage(int i) {
        // Index i must lie within the msg array, whose length getMessageCount returns.
        return this.gson.fromJson(this.json.getAsJsonArray("msg").get(i), Message.class);
    }

    @Override
    public final int getMessageCount() {
        return this.json.getAsJsonArray("msg").size();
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

    /**
     * Name and note are written only when they are non-null, so getName and getNote return null
     * again for them; every other property is written unconditionally.
     */
    public JsonJourneyConSection(ConnectionSection connectionSection) {
        JsonObject jsonObject2 = new JsonObject();
        this.json = jsonObject2;
        if (connectionSection.getName() != null) {
            jsonObject2.addProperty("name", connectionSection.getName());
        }
        if (connectionSection.getNote() != null) {
            jsonObject2.addProperty("secId", connectionSection.getNote());
        }
        jsonObject2.add("lastSt", new JsonStop(connectionSection.getLastStop()).data);
        jsonObject2.add("arrSt", new JsonStop(connectionSection.getFirstStop()).data);
        jsonObject2.addProperty("dist", connectionSection.getDistance());
        jsonObject2.addProperty("dur", connectionSection.getDuration());
        jsonObject2.add("chgRating", this.gson.toJsonTree(connectionSection.getRatingType(), TalnolorDataTypes.ChangeRating.class));
        jsonObject2.addProperty("trCnt", connectionSection.getTrackCount());
        TypeToken<JourneyPropertyList<Attribute>> typeToken = new AttributeListTypeToken();
        jsonObject2.add("attr", this.gson.toJsonTree(connectionSection.getAttributes(), typeToken.getType()));
        JsonArray jsonArray2 = new JsonArray();
        jsonObject2.add("msg", jsonArray2);
        // Messages are converted in index order, so getMessage(i) returns the source's i-th
        // message.
        for (int i = 0; i < connectionSection.getMessageCount(); i++) {
            jsonArray2.add(this.gson.toJsonTree(connectionSection.getMessage(i), Message.class));
        }
    }
}
