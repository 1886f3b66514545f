/*
 * Appends a class's binary name and a suffix to a caller-supplied builder, then returns the
 * builder's whole contents, including any earlier text, as a string.
 */
package de.rendavia.gson.internal.bind;

public final class TypeNameFormatter {
    public static String appendClassName(Class<?> cls, StringBuilder sb, String suffix) {
        sb.append(cls.getName());
        sb.append(suffix);
        return sb.toString();
    }
}
