/*
 * A Stop backed by a Gson JsonObject. One constructor wraps existing JSON; the other copies the
 * values of another Stop into a new object under short keys. Each getter reads its key back, and
 * nested locations, platforms, attributes and messages are deserialised again on every call with a
 * per-instance Gson, so nothing is cached. Offsets and real-time times fall back to defaults
 * through getIntOrDefault, while scheduled times and the message array are read directly. toString
 * returns the raw JSON.
 */
package app.talnolor;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class JsonStop implements Stop {

    /**
     * The anonymous TypeToken subclass keeps the type argument of JourneyPropertyList<Attribute>,
     * which a plain class literal would lose when Gson serialises or deserialises.
     */
    public static final Type attributesType = new TypeToken<JourneyPropertyList<Attribute>>() {}.getType();

    /**
     * Field initialisers run before either constructor body, so the copying constructor can
     * already use this Gson.
     */
    public final Gson gson = GsonFactory.create();

    public final JsonObject data;

    public JsonStop(JsonObject data) {
        this.data = data;
    }

    public JsonStop(Stop stop) {
        data = new JsonObject();

        data.add("loc", gson.toJsonTree(stop.getLocation(), Location.class));
        JsonElement platformElement = gson.toJsonTree(stop.getDeparturePlatform(), Platform.class);
        // For a null platform Gson returns JsonNull rather than null, so the key is still added;
        // getPlatform maps a stored JsonNull back to null.
        if (platformElement != null) {
            data.add("depPl", platformElement);
        }

        platformElement = gson.toJsonTree(stop.getArrivalPlatform(), Platform.class);
        if (platformElement != null) {
            data.add("arrPl", platformElement);
        }

        AppConstants.putBoolean(data, "depPlCh", stop.hasDeparturePlatformChange());
        AppConstants.putBoolean(data, "arrPlCh", stop.hasArrivalPlatformChange());

        data.addProperty("arrTime", stop.getArrivalTime());
        data.addProperty("depTime", stop.getDepartureTime());
        data.addProperty("depTimezoneOffset", stop.getDepartureTimeZoneOffset());
        data.addProperty("arrTimezoneOffset", stop.getArrivalTimeZoneOffset());

        // Real-time values are stored as given. On reading, getIntOrDefault supplies -1 when the
        // key is missing.
        data.addProperty("arrRT", stop.getRtArrivalTime());
        data.addProperty("depRT", stop.getRtDepartureTime());

        AppConstants.putBoolean(data, "arrApprDel", stop.hasArrivalApproxDelay());
        AppConstants.putBoolean(data, "depApprDel", stop.hasDepartureApproxDelay());

        // Written with attributesType so that the element type of the list survives; getAttributes
        // reads it back with the same Type.
        data.add("attr", gson.toJsonTree(stop.getAttributes(), attributesType));

        AppConstants.putBoolean(data, "depCancel", stop.isDepartureCanceled());
        AppConstants.putBoolean(data, "arrCancel", stop.isArrivalCanceled());
        AppConstants.putBoolean(data, "addStop", stop.isAdditionalStop());
        AppConstants.putBoolean(data, "arrHideTime", stop.isArrivalHideTime());
        AppConstants.putBoolean(data, "depHideTime", stop.isDepartureHideTime());

        // JsonArray is mutable, so attaching it before filling still stores every message under
        // msg. Messages are copied in index order 0 to getMessageCount()-1, and getMessage(i)
        // relies on that order.
        JsonArray array = new JsonArray();
        data.add("msg", array);
        for (int i = 0; i < stop.getMessageCount(); i++) {
            array.add(gson.toJsonTree(stop.getMessage(i), Message.class));
        }
    }

    @Override
    public Location getLocation() {
        return gson.fromJson(data.get("loc"), Location.class);
    }

    /**
     * Accepts two stored shapes. A JSON object is deserialised as a Platform; any other non-null
     * element is read as a string and wrapped in a new Platform. A missing key or JsonNull gives
     * null.
     */
    public Platform getPlatform(String key) {
        JsonElement element = data.get(key);
        if (element == null || element instanceof JsonNull) {
            return null;
        }
        if (element instanceof JsonObject) {
            Platform platform = gson.fromJson(data.get(key), Platform.class);
            // A deserialised object without a platform type counts as no platform, so callers get
            // null instead of an incomplete Platform.
            return (platform != null && platform.getPlatformType() != null) ? platform : null;
        } else {
            // Covers JSON that stores the platform as a bare primitive: for example, "7" becomes
            // new Platform("7").
            return new Platform(element.getAsString());
        }
    }

    @Override
    public Platform getDeparturePlatform() {
        return getPlatform("depPl");
    }

    @Override
    public Platform getArrivalPlatform() {
        return getPlatform("arrPl");
    }

    @Override
    public boolean hasDeparturePlatformChange() {
        return AppConstants.getBoolean(data, "depPlCh");
    }

    @Override
    public boolean hasArrivalPlatformChange() {
        return AppConstants.getBoolean(data, "arrPlCh");
    }

    @Override
    public boolean hasDepartureApproxDelay() {
        return AppConstants.getBoolean(data, "depApprDel");
    }

    @Override
    public boolean hasArrivalApproxDelay() {
        return AppConstants.getBoolean(data, "arrApprDel");
    }

    @Override
    public int getDepartureTime() {
        // depTime must be present as a primitive. Unlike the offsets it has no default, and the
        // same holds for arrTime.
        return data.getAsJsonPrimitive("depTime").getAsInt();
    }

    @Override
    public int getDepartureTimeZoneOffset() {
        // The copying constructor always writes this key; JSON from elsewhere that lacks it yields
        // 0.
        return AppConstants.getIntOrDefault(data, "depTimezoneOffset", 0);
    }

    @Override
    public int getArrivalTime() {
        return data.getAsJsonPrimitive("arrTime").getAsInt();
    }

    @Override
    public int getArrivalTimeZoneOffset() {
        return AppConstants.getIntOrDefault(data, "arrTimezoneOffset", 0);
    }

    @Override
    public int getRtDepartureTime() {
        // -1 stands for "no real-time departure" when depRT is missing; arrival follows the same
        // rule.
        return AppConstants.getIntOrDefault(data, "depRT", -1);
    }

    @Override
    public int getDepartureDelayColor() {
        // Always 0 because the JSON carries no delay colour; the arrival colour is the same.
        return 0;
    }

    @Override
    public int getRtArrivalTime() {
        return AppConstants.getIntOrDefault(data, "arrRT", -1);
    }

    @Override
    public int getArrivalDelayColor() {
        return 0;
    }

    @Override
    public Location getIndoorStart() {
        // Indoor locations are not stored in the JSON, so both indoor getters return null.
        return null;
    }

    @Override
    public Location getIndoorTarget() {
        return null;
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        // The list is deserialised again on each call, so callers get a new list every time and
        // changes to it never reach data.
        return gson.fromJson(data.get("attr"), attributesType);
    }

    @Override
    public boolean isDepartureCanceled() {
        return AppConstants.getBoolean(data, "depCancel");
    }

    @Override
    public boolean isArrivalCanceled() {
        return AppConstants.getBoolean(data, "arrCancel");
    }

    @Override
    public boolean isAdditionalStop() {
        return AppConstants.getBoolean(data, "addStop");
    }

    @Override
    public boolean isArrivalHideTime() {
        return AppConstants.getBoolean(data, "arrHideTime");
    }

    @Override
    public boolean isDepartureHideTime() {
        return AppConstants.getBoolean(data, "depHideTime");
    }

    @Override
    public int getMessageCount() {
        // Requires a msg array, because getAsJsonArray returns null for a missing key. The copying
        // constructor always adds one, possibly empty.
        return data.getAsJsonArray("msg").size();
    }

    @Override
    public Message getMessage(int i) {
        // i is passed straight to JsonArray.get, so it must lie in 0..getMessageCount()-1.
        return gson.fromJson(data.getAsJsonArray("msg").get(i), Message.class);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
