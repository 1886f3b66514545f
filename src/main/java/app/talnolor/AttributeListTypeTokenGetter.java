/*
 * Gson type token for JourneyPropertyList of Attribute, used when reading attributes back.
 */
package app.talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.data.JourneyPropertyList;

class AttributeListTypeTokenGetter extends TypeToken<JourneyPropertyList<Attribute>> {
    public AttributeListTypeTokenGetter() {
    }
}
