/*
 * Builds a KeyTemplate from a string, a byte array and an int that selects the output prefix type,
 * and wraps the built template in an immutable holder.
 */
package app.talnolor;

import com.google.errorprone.annotations.Immutable;

@Immutable
public final class KeysetWrapper {
    public final KeyTemplate proto;

    public KeysetWrapper(KeyTemplate keyTemplate) {
        this.proto = keyTemplate;
    }

    public static KeysetWrapper create(String str, byte[] bArr, int i) {
        GeneratedMessageLite.Builder newBuilder = KeyTemplate.newBuilder();
        // copyOnWrite before each setter makes the builder's instance private before it is
        // changed.
        newBuilder.copyOnWrite();
        KeyTemplate.t((KeyTemplate) newBuilder.instance, str);
        ByteString value = ByteString.j(0, bArr.length, bArr);
        newBuilder.copyOnWrite();
        KeyTemplate.u((KeyTemplate) newBuilder.instance, value);
        if (i == 0) {
            throw null;
        } else {
            int i2 = i - 1;
            // Mapping of i: 1 gives TINK, 2 LEGACY, 3 RAW, 4 CRUNCHY; any other nonzero value
            // leaves null and throws IllegalArgumentException below.
            OutputPrefixType outputPrefixType = i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? null : OutputPrefixType.CRUNCHY : OutputPrefixType.RAW : OutputPrefixType.LEGACY : OutputPrefixType.TINK;
            if (outputPrefixType != null) {
                newBuilder.copyOnWrite();
                KeyTemplate.v((KeyTemplate) newBuilder.instance, outputPrefixType);
                return new KeysetWrapper((KeyTemplate) newBuilder.build());
            }
            throw new IllegalArgumentException("Unknown output prefix type");
        }
    }
}
