/*
 * Two fixed, read-only maps between the nine primitive classes, void included, and their wrapper
 * classes. Each map is the inverse of the other.
 */
package app.talnolor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Lookup tables between primitive classes and their wrapper classes.
 */
public final class PrimitiveWrappers {

    /**
     * Filled by the instance initializer of an anonymous HashMap, then wrapped unmodifiable, so
     * put on the public map throws UnsupportedOperationException. The serial warning is suppressed
     * because the anonymous subclass declares no serialVersionUID.
     */
    @SuppressWarnings("serial")
    public static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER =
            Collections.unmodifiableMap(new HashMap<Class<?>, Class<?>>(16) {
        {
            put(boolean.class, Boolean.class);
            put(byte.class, Byte.class);
            put(char.class, Character.class);
            put(double.class, Double.class);
            put(float.class, Float.class);
            put(int.class, Integer.class);
            put(long.class, Long.class);
            put(short.class, Short.class);
            put(void.class, Void.class);
        }
    });

    /**
     * For example, Integer.class gives int.class, while an unlisted class such as String.class
     * gives null.
     */
    @SuppressWarnings("serial")
    public static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE =
            Collections.unmodifiableMap(new HashMap<Class<?>, Class<?>>(16) {
        {
            put(Boolean.class, boolean.class);
            put(Byte.class, byte.class);
            put(Character.class, char.class);
            put(Double.class, double.class);
            put(Float.class, float.class);
            put(Integer.class, int.class);
            put(Long.class, long.class);
            put(Short.class, short.class);
            put(Void.class, void.class);
        }
    });
}
