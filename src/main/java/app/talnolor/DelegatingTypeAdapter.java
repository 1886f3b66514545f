/*
 * Adapts a JSON serializer, a deserializer or both into a type adapter for the registry.
 * SingleTypeFactory decides whether a requested type matches; if it does, it creates a
 * DelegatingTypeAdapter that carries the serializer, the deserializer and the factory itself. Each
 * direction uses its own callback when present. When a callback is absent, the adapter asks the
 * registry for another adapter for the same type, passing its factory, and caches that adapter in
 * the delegate field, which reads and writes then share.
 */
package app.talnolor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class DelegatingTypeAdapter<T> extends TypeAdapter2<T> {

    public final JsonSerializer<T> serializer;
    public final TypeDeserializer<T> deserializer;
    public final ConverterRegistry gson;
    public final FieldTypeInfo<T> typeToken;
    public final ProviderFactory factory;
    public TypeAdapter2<T> delegate;

    public static final class SingleTypeFactory implements ProviderFactory {
        public final JsonSerializer<?> serializer;
        public final TypeDeserializer<?> deserializer;
        public final FieldTypeInfo<?> typeToken;
        public final boolean matchSubtypes;
        public final Class<?> hierarchyType;

        public SingleTypeFactory(Object obj, FieldTypeInfo typeToken, boolean matchSubtypes, Class hierarchyType) {
            // One object may implement both interfaces, in which case it fills both fields.
            this.serializer = ((obj instanceof JsonSerializer) ? (JsonSerializer<?>) obj : null);
            this.deserializer = ((obj instanceof TypeDeserializer) ? (TypeDeserializer<?>) obj : null);
            // Construction fails unless the object implements at least one of the two interfaces.
            BuiltinSerializers.checkArgument(((this.serializer != null) || (this.deserializer != null)));
            this.typeToken = typeToken;
            this.matchSubtypes = matchSubtypes;
            this.hierarchyType = hierarchyType;
        }

        @Override
        public final <T2> TypeAdapter2<T2> create(ConverterRegistry gson, FieldTypeInfo<T2> type) {
            // With a type token, the type matches either on full equality or, when matchSubtypes
            // is set, when the token's type is identical to the requested raw type; e.g. a raw Foo
            // token matches a request for Foo<String>. Without a token, any type whose raw class
            // is hierarchyType or a subclass of it matches.
            if ((this.typeToken != null ? (this.typeToken.equals(type) || ((this.matchSubtypes) && (this.typeToken.type == type.rawType)) ? true : false) : this.hierarchyType.isAssignableFrom(type.rawType)) != false) {
                return new DelegatingTypeAdapter(this.serializer, this.deserializer, gson, type, this);
            }
            // Returning null signals that this factory does not handle the type.
            return null;
        }
    }


    public DelegatingTypeAdapter(JsonSerializer serializer, TypeDeserializer deserializer, ConverterRegistry gson, FieldTypeInfo typeToken, ProviderFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    @Override
    public final T read(JsonReader in) throws JsonIOException, MalformedURLException, UnknownHostException {
        TypeAdapter2<T> delegate;
        if (this.deserializer == null) {
            // The delegate is looked up on first need and reused afterwards.
            if ((delegate = this.delegate) == null) {
                delegate = this.gson.getAdapter(this.factory, this.typeToken);
                this.delegate = delegate;
            }
            return (T) delegate.read(in);
        }
        // The whole value is first read into a tree, and a JSON null ends as null without calling
        // the deserializer.
        JsonElement2 jsonElement = ServiceLocator.read(in);
        if ((jsonElement instanceof JsonNullValue)) {
            return null;
        }
        return this.deserializer.deserialize(jsonElement, this.typeToken.type, this.gson.deserializationContext);
    }

    @Override
    public final void write(JsonWriter out, T value) throws IOException {
        TypeAdapter2<T> delegate;
        if (this.serializer == null) {
            if ((delegate = this.delegate) == null) {
                delegate = this.gson.getAdapter(this.factory, this.typeToken);
                this.delegate = delegate;
            }
            delegate.write(out, value);
            return;
        }
        // Null values are written as JSON null without reaching the serializer.
        if (value == null) {
            out.nullValue();
        } else {
            ServiceLocator.write(this.serializer.serialize(value, this.typeToken.type, this.gson.serializationContext), out);
        }
    }
}
