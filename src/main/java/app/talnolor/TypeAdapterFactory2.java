/*
 * Factory that returns one fixed adapter when the requested type is either of two given classes.
 */
package app.talnolor;

public final class TypeAdapterFactory2 implements ProviderFactory {
    public final Class<?> rawType;

    public final Class<?> boxedType;

    public final StreamConverter<?> adapter;

    public TypeAdapterFactory2(final Class<?> rawType, final Class<?> boxedType,
                               final StreamConverter<?> adapter) {
        this.rawType = rawType;
        this.boxedType = boxedType;
        this.adapter = adapter;
    }

    @Override
    public final <T> StreamConverter<T> create(final Gson2 gson, final TypeToken2<T> type) {
        final Class<? super T> rawType = type.rawType;
        // Classes are compared by identity, so the raw type must be exactly one of the two. A
        // subclass, for example, gets null, meaning this factory does not apply.
        return (rawType == this.rawType || rawType == this.boxedType) ?
                (StreamConverter<T>) adapter :
                null;
    }

    @Override
    public final String toString() {
        // Names the boxed type first and then the raw type, joined by a plus sign.
        return "Factory[type=" + boxedType.getName() + "+" + rawType.getName() + ",adapter=" +
                adapter + "]";
    }
}
