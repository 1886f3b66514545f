/*
 * Gson type token for JourneyPropertyList<Attribute>, used by JourneyJson when writing attribute
 * lists.
 */
package app.talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.data.JourneyPropertyList;

class AttributeListWriteType extends TypeToken<JourneyPropertyList<Attribute>> {
	public AttributeListWriteType() {
	}
}
