/*
 * Gson type token capturing JourneyPropertyList<Attribute>, used when reading attribute lists.
 */
package app.talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.data.JourneyPropertyList;

class AttributeListReadType extends TypeToken<JourneyPropertyList<Attribute>> {
	public AttributeListReadType() {
	}
}
