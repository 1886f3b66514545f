/*
 * Value adapter for PropertyMap values, which carry a mutable flag. lookup merges a source map
 * into a target, building a new map first when the target is frozen. read freezes a map by
 * clearing the flag, and isValid reports true for a frozen map.
 */
package app.talnolor;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MapPropertyOps implements ValueAdapter {

    @Override
    public final PropertyMap convert(Object obj) {
        return (PropertyMap) obj;
    }

    @Override
    public final PropertyMap wrap(Object obj) {
        return (PropertyMap) obj;
    }

    @Override
    public final PropertyMap lookup(Object current, Object other) {
        PropertyMap target = (PropertyMap) current;
        PropertyMap source = (PropertyMap) other;
        // An empty source returns the target unchanged, even when the target is frozen.
        if (source.isEmpty()) {
            return target;
        }
        // A frozen target is never changed in place. A new map is built instead, empty or from the
        // target, and the merged entries go into that new map.
        if (!target.mutable) {
            target = target.isEmpty() ? new PropertyMap() : new PropertyMap(target);
        }
        target.ensureMutable();
        if (!source.isEmpty()) {
            target.putAll(source);
        }
        return target;
    }

    @Override
    public final Object read(Object obj) {
        ((PropertyMap) obj).mutable = false;
        return obj;
    }

    @Override
    public final void release(Object obj) {
        ((PropertyEntry) obj).getClass();
    }

    @Override
    public final boolean isValid(Object obj) {
        return !((PropertyMap) obj).mutable;
    }

    @Override
    public final PropertyMap getDefault() {
        // Builds a new map from the shared EMPTY instance, so callers never receive EMPTY itself.
        AbstractMap map = PropertyMap.EMPTY;
        return map.isEmpty() ? new PropertyMap() : new PropertyMap(map);
    }

    @Override
    public final int compare(int fieldNumber, Object obj, Object obj2) {
        PropertyMap properties = (PropertyMap) obj;
        PropertyEntry entryType = (PropertyEntry) obj2;
        if (!properties.isEmpty()) {
            Iterator it = properties.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.getKey();
                entry.getValue();
                entryType.getClass();
                CodedOutput.computeTagSize(fieldNumber);
                throw null;
            }
        }
        // An empty map returns 0.
        return 0;
    }
}
