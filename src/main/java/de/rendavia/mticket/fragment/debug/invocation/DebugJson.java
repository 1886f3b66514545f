/*
 * Sets up one shared Gson instance and small JSON helpers for the invocation debug screens. The
 * static initializer builds the Gson once and routes product data, shop locations and Android
 * locations to this package's serializers. Those serializers call back into it through their
 * serialization context for nested values. The describe helpers reduce an object to its class name
 * only.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.TICKeosMobileShopProductData;

public class DebugJson {

    /**
     * Fixed after class initialisation. Gson instances are thread-safe, so every caller can share
     * this one.
     */
    private static final Gson GSON;
    static {
        GSON = new GsonBuilder()
                .registerTypeAdapter(TICKeosMobileShopProductData.class, new ProductDataSerializer())
                .registerTypeAdapter(TICKeosMobileShopLocation.class, new TMSLocationSerializer())
                .registerTypeAdapter(Location.class, new LocationSerializer())
                .disableHtmlEscaping()
                .create();
    }

    public static Gson getGson() {
        return GSON;
    }


    public static JsonObject describeContext(final Context context) {
        final JsonObject object = new JsonObject();
        // A null context becomes the string "null" rather than a JSON null, so the "context" key
        // is always present.
        object.addProperty("context", context == null ? "null" : context.getClass().getName());
        return object;
    }

    public static JsonObject describeActivity(final Activity activity) {
        final JsonObject object = new JsonObject();
        object.addProperty("activity", activity == null ? "null" : activity.getClass().getName());
        return object;
    }

    public static JsonObject successJson(final boolean success) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("success", success);
        return jsonObject;
    }


    /**
     * Unlike the two helpers above, null gives a real JSON null. For a String argument the result
     * is {"--class--":"java.lang.String"}, and fields are never included.
     */
    public static JsonElement describeObject(final Object object) {
        if (object == null) {
            return JsonNull.INSTANCE;
        } else {
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("--class--", object.getClass().getName());
            return jsonObject;
        }
    }

}
