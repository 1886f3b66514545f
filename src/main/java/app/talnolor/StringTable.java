/*
 * Lookups by index and key returning strings or CalendarDate entries, plus normalization and keys.
 */
package app.talnolor;

import java.util.Vector;

public interface StringTable {
    int indexOf(String str);

    String getString(int i, String str);

    CalendarDate getEntry(int i, String str);

    CalendarDate getEntryOrNull(int i, String str);

    String normalize(String str);

    Vector<String> getKeys();
}
