/*
 * Holds a list of domain entries together with a set of entry keys, keeping the passed collections
 * themselves.
 */
package app.talnolor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ItemCollection {
    public final List<DomainEntry> entries;
    public final Set<EntryKey> keys;

    public ItemCollection(ArrayList list, HashSet set) {
        this.entries = list;
        this.keys = set;
    }
}
