/*
 * JSON element for an absent value. All EmptyValue instances are equal and share one hash code, so
 * instances made with the deprecated public constructor behave like INSTANCE.
 */
package app.talnolor;

/**
 * Absent value
 */
public final class EmptyValue extends JsonElement2 {
    public static final EmptyValue INSTANCE = new EmptyValue();

    @Deprecated
    public EmptyValue() {}

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof EmptyValue;
    }

    @Override
    public int hashCode() {
        return EmptyValue.class.hashCode();
    }
}
