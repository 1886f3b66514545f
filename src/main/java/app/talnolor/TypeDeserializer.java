package app.talnolor;

import java.lang.reflect.Type;

/**
 * This interface represents a converter capable of deserializing a JSON into Java object.
 */
public interface TypeDeserializer<T> {

    /**
     * Returns the object built from the element for the requested type.
     */
    public Object deserialize(JsonElement2 element, Type type, JsonTreeAdapter$Context context);
}
