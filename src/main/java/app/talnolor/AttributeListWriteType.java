package app.talnolor;

import de.talnolor.data.JourneyPropertyList;

class AttributeListWriteType extends TypeToken2<JourneyPropertyList<Attribute>> {
	public AttributeListWriteType() {
	}
}
