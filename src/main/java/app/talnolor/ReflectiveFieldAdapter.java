/*
 * Binds a reflected Java field to JSON through the converter that converterRegistry returns for
 * the field's type, fetched once in the constructor. read decodes a value and sets it on the given
 * object; write reads the field from the object and writes it through a GsonTypeAdapter that wraps
 * the same converter.
 */
package app.talnolor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class ReflectiveFieldAdapter extends ReflectiveAdapterFactory.FieldAdapterBase {

    public final StreamConverter<?> fieldAdapter;
    public final Gson2 converterRegistry;
    public final TypeToken2 fieldType;
    public final boolean skipNull;

    public ReflectiveFieldAdapter(String name, boolean serialize, boolean deserialize, Field field, Object usage, Gson2 converterRegistry, TypeToken2 fieldType, boolean skipNullValues) {
        super(name, serialize, deserialize, field, usage);
        this.converterRegistry = converterRegistry;
        this.fieldType = fieldType;
        this.skipNull = skipNullValues;
        fieldAdapter = converterRegistry.getAdapter(fieldType);
    }

    @Override
    public final void read(JsonReader reader, Object value) throws MalformedJsonDataException, IllegalAccessException, MalformedURLException, UnknownHostException {
        Object fieldValue = fieldAdapter.read(reader);
        // Null values are not written into the field when skipNull is set.
        if (!(fieldValue == null && skipNull)) {
            field.set(value, fieldValue);
        }
    }

    @Override
    public final void write(JsonWriter writer, Field field, Object usage) throws IOException, IllegalAccessException {
        Object fieldValue = field.get(usage);
        // A new wrapper is built on each write from the registry, the cached converter and the
        // field's declared type.
        GsonTypeAdapter t = new GsonTypeAdapter(converterRegistry, fieldAdapter, fieldType.type);
        t.write(writer, fieldValue);
    }
}
