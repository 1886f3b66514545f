/*
 * Captures a generic type at runtime. The no-argument constructor reads the type argument from an
 * anonymous subclass's generic superclass; the other constructor takes a Type directly. Both
 * canonicalize the type through PositionListener, derive the raw class from it and cache its hash.
 * equals and toString also work on the canonical type through PositionListener.
 */
package app.talnolor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken2<T> {
    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    public TypeToken2() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            // A plain new TypeToken2<X>() has Object as its superclass and throws here; new
            // TypeToken2<List<String>>() {} passes, because the anonymous subclass records
            // List<String>.
            throw new RuntimeException("Missing type parameter.");
        }
        type = PositionListener.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        rawType = (Class<? super T>) PositionListener.getRawType(type);
        hash = type.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // Only the canonical types are compared, so tokens from either constructor are equal when
        // they capture the same type.
        return obj instanceof TypeToken2
                && PositionListener.typesEqual(type, ((TypeToken2<?>) obj).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return PositionListener.typeToString(type);
    }

    public TypeToken2(Type type) {
        Objects.requireNonNull(type);
        this.type = PositionListener.canonicalize(type);
        rawType = (Class<? super T>) PositionListener.getRawType(this.type);
        hash = this.type.hashCode();
    }
}
