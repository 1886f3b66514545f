/*
 * Wraps a delegate converter. Reads always go straight to the delegate, while a write may switch
 * to a converter for the value's runtime class, looked up through the gson field. A reflective
 * runtime converter is used only when the delegate is reflective too.
 */
package app.talnolor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class GsonTypeAdapter<T> extends StreamConverter<T> {
    public final Gson2 gson;
    public final StreamConverter<T> delegate;
    public final Type type;

    public GsonTypeAdapter(Gson2 gson2, StreamConverter<T> streamConverter, Type type) {
        this.gson = gson2;
        this.delegate = streamConverter;
        this.type = type;
    }

    @Override
    public final T read(JsonTokenReader jsonReader) throws JsonFormatException, MalformedURLException, UnknownHostException {
        return this.delegate.read(jsonReader);
    }

    @Override
    public final void write(JsonTokenWriter jsonWriter, T t) throws IOException {
        StreamConverter streamConverter = this.delegate;
        Type type = this.type;
        // For a non-null value whose declared type is Object, a type variable or any Class, the
        // runtime class is used instead: for example, a declared Object holding a String leads to
        // a lookup of the String converter.
        if (t != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
            type = t.getClass();
        }
        if (type != this.type) {
            streamConverter = this.gson.getConverter(new TypeToken2<>(type));
            // a purely reflective runtime converter loses to a specific declared one
            if ((streamConverter instanceof ReflectiveConverterFactory.ReflectiveConverter) && !(this.delegate instanceof ReflectiveConverterFactory.ReflectiveConverter)) {
                streamConverter = this.delegate;
            }
        }
        streamConverter.write(jsonWriter, t);
    }
}
