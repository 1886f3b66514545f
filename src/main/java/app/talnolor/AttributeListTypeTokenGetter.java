package app.talnolor;

import de.talnolor.data.JourneyPropertyList;

class AttributeListTypeTokenGetter extends TypeToken2<JourneyPropertyList<Attribute>> {
    public AttributeListTypeTokenGetter() {
    }
}
