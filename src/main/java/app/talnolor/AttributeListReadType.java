package app.talnolor;

import de.talnolor.data.JourneyPropertyList;

class AttributeListReadType extends TypeToken2<JourneyPropertyList<Attribute>> {
	public AttributeListReadType() {
	}
}
