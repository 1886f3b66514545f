/*
 * Ordered JSON array of elements. Equality and hash follow the child list, and the scalar getters
 * succeed only when the array holds exactly one element.
 */
package app.talnolor;

import java.util.ArrayList;
import java.util.Iterator;

public final class JsonArray2 extends JsonElement2 implements Iterable<JsonElement2> {
    public final ArrayList<JsonElement2> children = new ArrayList<>();

    public final void add(JsonElement2 element) {
        // Null is stored as the shared JSON null, so children never holds a Java null.
        if (element == null) {
            element = JsonNull2.INSTANCE;
        }
        children.add(element);
    }

    public final int size() {
        return children.size();
    }

    @Override
    public final Iterator<JsonElement2> iterator() {
        return children.iterator();
    }

    public final JsonElement2 get(int i) {
        return children.get(i);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || (obj instanceof JsonArray2 && ((JsonArray2) obj).children.equals(children));
    }

    @Override
    public final int hashCode() {
        return children.hashCode();
    }

    @Override
    public final int getAsInt() {
        // A one-element array reads as that element, e.g. [5] gives 5; an empty or longer array
        // throws IllegalStateException.
        if (children.size() == 1) {
            return children.get(0).getAsInt();
        }
        throw new IllegalStateException();
    }

    @Override
    public final String getAsString() {
        if (children.size() == 1) {
            return children.get(0).getAsString();
        }
        throw new IllegalStateException();
    }
}
