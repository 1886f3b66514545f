/*
 * Converts a RequestProfile to a JSON object string with the keys name, reqParams, createTime and
 * id, and reads that string back. createTime is stored as a decimal string rather than a JSON
 * number, and reqParams holds the request parameters' own serialized text. Both directions wrap
 * JSONException in a SerializationException that carries the profile or the input text.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializes profile objects into json-strings and back.
 */
public final class ProfileJsonSerializer implements ProfileSerializer {

    @NonNull
    @Override
    public final String serialize(@NonNull RequestProfile favorite) {
        JSONObject json = new JSONObject();
        try {
            json
                    .put("name", favorite.name)
                    .put("reqParams", favorite.requestParams.serialize(0))
                    .put("createTime", String.valueOf(favorite.createTime))
                    .put("id", favorite.id);
        } catch (JSONException e) {
            throw new ProfileSerializer.SerializationException("Unable to serialize profile! " + favorite, e);
        }
        return json.toString();
    }

    @NonNull
    @Override
    public final RequestProfile deserialize(@NonNull String savedJson) {
        try {
            JSONObject jObj = new JSONObject(savedJson);
            // name and createTime are optional when reading, defaulting to empty and 0; reqParams
            // and id are required, or getString throws JSONException.
            String name = jObj.optString("name", "");
            ConnectionRequestParams rParams = RequestParams.parseRequestParams(ConnectionRequestParams.class, jObj.getString("reqParams"));
            // Example: "1700" gives 1700; non-numeric text makes Long.valueOf throw
            // NumberFormatException, which is not a JSONException.
            long createTime = Long.valueOf(jObj.optString("createTime", "0"));
            String id = jObj.getString("id");
            return new RequestProfile(id, name, rParams, createTime);
        } catch (JSONException e) {
            throw new ProfileSerializer.SerializationException("Unable to deserialize profile! " + savedJson, e);
        }
    }
}
