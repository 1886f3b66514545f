package app.talnolor;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement2 {

    /**
     * returns this JSON element as a int.
     *
     * @throws UnsupportedOperationException if this is not a JsonPrimitive with
     * int/int-like data
     */
    public int getAsInt() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    /**
     * @throws IllegalStateException if this is not a <code>JsonArray2</code>
     */
    public final JsonArray2 getAsJsonArray() {
        if (this instanceof JsonArray2) {
            return (JsonArray2) this;
        }
        throw new IllegalStateException("This is not a JSON Array.");
    }

    /**
     * @throws IllegalStateException if this is not a <code>JsonObject2</code>
     */
    public final JsonObject2 getAsJsonObject() {
        if (this instanceof JsonObject2) {
            return (JsonObject2) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    /**
     * returns this JSON element as a string value
     *
     * @throws UnsupportedOperationException if this is not a JsonPrimitive with
     * string data
     */
    public String getAsString() { throw new UnsupportedOperationException(getClass().getSimpleName()); }

    @Override
    public final String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.lenient = true;
            ServiceLocator.writeElement(this, jsonWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
