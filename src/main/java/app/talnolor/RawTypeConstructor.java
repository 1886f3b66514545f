/*
 * Provider that returns the value of a supplier registered for a raw class. The type argument is
 * ignored.
 */
package app.talnolor;

import java.lang.reflect.Type;

public final class RawTypeConstructor<T> implements ConstructorProvider<T> {
    public final ValueSupplier<? extends T> supplier;

    public RawTypeConstructor(ValueSupplier<? extends T> supplier, Type type) {
        this.supplier = supplier;
    }

    @Override
    public final T construct() {
        return this.supplier.get();
    }
}
