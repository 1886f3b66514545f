/*
 * Abstract base that gives subclasses toJson, which serializes them with the shared Gson instance.
 */
package de.rendavia.mticket.model;

import com.google.gson.Gson;
import de.rendavia.mticket.common.GsonProvider;

public abstract class SerializableModel {

    public String toJson() {
        final Gson gson = GsonProvider.getGson();
        return gson.toJson(this);
    }

}
