/*
 * Gives subclasses a toString that serializes their runtime-class fields to JSON.
 */
package de.rendavia.mticket.model;

import de.rendavia.mticket.common.GsonProvider;

public class JsonModel {
    @Override
    public String toString() {
        return GsonProvider.getGson().toJson(this, this.getClass());
    }
}
