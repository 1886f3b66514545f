/*
 * Lists field kinds, each paired with a default value. ENUM and MESSAGE default to null; the
 * others default to a zero of their type, false, an empty string, or ByteString.EMPTY.
 */
package app.talnolor;

import java.io.Serializable;

public enum ProtoType{
    INT(0),
    LONG(0L),
    FLOAT(0.0f),
    DOUBLE(0.0),
    BOOLEAN(Boolean.FALSE),
    STRING(""),
    BYTE_STRING(ByteString.EMPTY),
    ENUM(null),
    MESSAGE(null);

    public final Object defaultValue;

    ProtoType(Serializable o) {
        this.defaultValue = o;
    }
}
