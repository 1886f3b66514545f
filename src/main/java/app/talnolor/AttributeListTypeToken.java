/*
 * Gson type token that captures JourneyPropertyList of Attribute for writing attributes to JSON.
 */
package app.talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.data.JourneyPropertyList;

class AttributeListTypeToken extends TypeToken<JourneyPropertyList<Attribute>> {
    public AttributeListTypeToken() {
    }
}
