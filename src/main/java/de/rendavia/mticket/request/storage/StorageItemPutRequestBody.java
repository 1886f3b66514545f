package de.rendavia.mticket.request.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body that stores a single item of a customer storage: its key and its value.
 */
public class StorageItemPutRequestBody {

    @SerializedName("key")
    @Expose
    private final String key;

    @SerializedName("value")
    @Expose
    private final String value;

    public StorageItemPutRequestBody(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
