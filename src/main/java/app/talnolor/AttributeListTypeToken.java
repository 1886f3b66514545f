package app.talnolor;

import de.talnolor.data.JourneyPropertyList;

class AttributeListTypeToken extends TypeToken2<JourneyPropertyList<Attribute>> {
    public AttributeListTypeToken() {
    }
}
