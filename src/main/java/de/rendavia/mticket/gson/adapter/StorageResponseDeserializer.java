/*
 * Wraps storage JSON into a StorageResponse that holds either a list of storages or a list of
 * errors, with the other side set to null.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageError;
import de.rendavia.mticket.model.storage.StorageResponse;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;

public class StorageResponseDeserializer implements JsonDeserializer<StorageResponse>
{
    @Override
    public StorageResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context)
    {
        StorageResponse storageResponse;

        // The input must be a JSON object; anything else makes getAsJsonObject throw
        // IllegalStateException.
        JsonObject jsonObject = json.getAsJsonObject();

        // Checked first, so an object holding both "storages" and "errors" is read as storages
        // only.
        if(jsonObject.has("storages")) {
            Storage[] storagesAr = context.deserialize(jsonObject.getAsJsonArray("storages"), Storage[].class);
            storageResponse = new StorageResponse(Arrays.asList(storagesAr), null);
        } else if(jsonObject.has("errors")) {
            StorageError[] storageErrors = context.deserialize(jsonObject.getAsJsonArray("errors"), StorageError[].class);
            storageResponse = new StorageResponse(null, Arrays.asList(storageErrors));
        } else {
            // With neither key present, the whole object is taken as one Storage and wrapped in a
            // one-element list.
            Storage storage = context.deserialize(jsonObject, Storage.class);
            storageResponse = new StorageResponse(Collections.singletonList(storage), null);
        }

        return storageResponse;
    }
}
