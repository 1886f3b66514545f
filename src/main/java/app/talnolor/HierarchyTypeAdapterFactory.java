/*
 * Hands out one fixed adapter for a base class and all of its subtypes, and nothing for any other
 * type.
 */
package app.talnolor;

public final class HierarchyTypeAdapterFactory implements ProviderFactory {

    public final TypeAdapter2 adapter;
    public final Class<?> baseType;

    public HierarchyTypeAdapterFactory(Class<?> cls, TypeAdapter2 adapter) {
        this.baseType = cls;
        this.adapter = adapter;
    }

    @Override
    public final <T> TypeAdapter2<T> create(ConverterRegistry registry, FieldTypeInfo<T> type) {
        // With baseType Number, a request for Integer gets the adapter and a request for String
        // gets null.
        if (baseType.isAssignableFrom(type.rawType)) {
            return adapter;
        }
        return null;
    }

    @Override
    public final String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + adapter + "]";
    }
}
