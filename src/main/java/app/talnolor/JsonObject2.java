/*
 * JSON object node that keeps named child elements in an OrderedMap. The put helpers wrap Java
 * values as primitives, and the getters cast members back to the node kind the caller expects.
 */
package app.talnolor;

public final class JsonObject2 extends JsonElement2 {

    public final OrderedMap<String, JsonElement2> map;

    public JsonObject2() {
        map = new OrderedMap<>();
    }

    @Override
    public final boolean equals(Object obj) {
        // Two objects are equal when their maps are equal, and hashCode uses the same map, so the
        // two stay consistent.
        return obj == this || (obj instanceof JsonObject2 &&
                ((JsonObject2) obj).map.equals(map));
    }

    @Override
    public final int hashCode() {
        return map.hashCode();
    }

    public final void put(String property, JsonElement2 adapter) {
        // A null element is stored as JsonNull2, so a name put with null is still present as a
        // member.
        if (adapter == null) {
            adapter = JsonNull2.INSTANCE;
        }
        map.put(property, adapter);
    }

    public final void putBoolean(String property, Boolean bit) {

        put(property, bit == null ? JsonNull2.INSTANCE : new JsonPrimitive2((Object) bit));
    }

    public final void putNumber(String property, Number number) {

        put(property, number == null ? JsonNull2.INSTANCE : new JsonPrimitive2((Object) number));
    }

    public final void putString(String property, String string) {

        put(property, string == null ? JsonNull2.INSTANCE : new JsonPrimitive2((Object) string));
    }

    public final OrderedMap.EntrySet entries() {

        return (OrderedMap.EntrySet) map.entrySet();
    }

    public final JsonElement2 get(String memberName) {

        return map.get(memberName);
    }

    public final JsonArray2 getArray(String memberName) {

        // The cast throws ClassCastException when the member is another kind, for example a
        // JsonNull2 stored by putString(name, null).
        return (JsonArray2) map.get(memberName);
    }

    public final JsonObject2 getObject(String memberName) {

        return (JsonObject2) map.get(memberName);
    }

    public final JsonPrimitive2 getPrimitive(String memberName) {

        return (JsonPrimitive2) map.get(memberName);
    }
}
