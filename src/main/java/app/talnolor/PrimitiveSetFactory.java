/*
 * Factory that wraps one PrimitiveSet in PrimitiveHandle objects, either for a requested primitive
 * class or for the set's default class, and reports the set's class and supported primitive types.
 */
package app.talnolor;

import java.security.GeneralSecurityException;
import java.util.Set;

public final class PrimitiveSetFactory implements PrimitiveRegistry.Factory {
    public final PrimitiveSet primitiveSet;

    public PrimitiveSetFactory(PrimitiveSet primitiveSet) {
        this.primitiveSet = primitiveSet;
    }

    @Override
    public final PrimitiveHandle create(Class primitiveClass) throws GeneralSecurityException {
        try {
            return new PrimitiveHandle<>(this.primitiveSet, primitiveClass);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Primitive type not supported", e);
        }
    }

    @Override
    public final PrimitiveHandle createDefault() {
        PrimitiveSet set = this.primitiveSet;
        return new PrimitiveHandle<>(set, set.defaultPrimitiveClass);
    }

    @Override
    public final Class<?> getSourceClass() {
        // Reports the runtime class of the wrapped set, not of this factory.
        return this.primitiveSet.getClass();
    }

    @Override
    public final Set<Class<?>> getSupportedPrimitives() {
        return this.primitiveSet.primitives.keySet();
    }
}
