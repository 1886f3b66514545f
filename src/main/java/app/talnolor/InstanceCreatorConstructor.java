/*
 * Provider that returns whatever the registered supplier gives back. The type passed to its
 * constructor is not stored.
 */
package app.talnolor;

import java.lang.reflect.Type;

public final class InstanceCreatorConstructor<T> implements ConstructorProvider<T> {
    public final ValueSupplier<? extends T> supplier;

    public InstanceCreatorConstructor(ValueSupplier<? extends T> supplier, Type type) {
        this.supplier = supplier;
    }

    @Override
    public final T construct() {
        return this.supplier.get();
    }
}
