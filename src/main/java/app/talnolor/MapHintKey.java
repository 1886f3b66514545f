/*
 * Value key for map hints that can serve in hash maps and sets, because equals and hashCode agree.
 */
package app.talnolor;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Key of a map hint, compared by type and text.
 */
public class MapHintKey {

    public final TalnolorDataTypes.MapHintType type;
    public final String text;

    public MapHintKey(TalnolorDataTypes.MapHintType type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MapHintKey)) {
            return false;
        }
        MapHintKey other = (MapHintKey) o;
        // Both fields of this key must be non-null, or this throws NullPointerException.
        return type.equals(other.type) && text.equals(other.text);
    }

    @Override
    public final int hashCode() {
        // Hashing only text stays consistent with equals, since equal keys share their text; keys
        // that differ only in type get the same hash.
        return text.hashCode();
    }
}
