/*
 * Type marker for journey properties that hold a String value; it adds no members.
 */
package app.talnolor;

import de.talnolor.data.JourneyProperty;

public final class JourneyStringProperty extends FieldTypeInfo<JourneyProperty<String>> {
}
