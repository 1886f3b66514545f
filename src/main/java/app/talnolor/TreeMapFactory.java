package app.talnolor;

import java.util.TreeMap;

/**
 * A {@link ConstructorProvider} implementation to create {@link TreeMap}s.
 *
 * @see ConstructorProvider#construct()
 */
public final class TreeMapFactory implements ConstructorProvider<Object> {

    /**
     * {@inheritDoc}
     *
     * Creates a new {@link TreeMap}.
     */
    @Override
    public final Object construct() {
        // Returns a new, empty TreeMap on every call.
        return new TreeMap<>();
    }

}
