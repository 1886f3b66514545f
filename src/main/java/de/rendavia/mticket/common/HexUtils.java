/*
 * Converts bytes to uppercase hexadecimal text, two characters per byte, high nibble first. For
 * example, {0x0A, (byte) 0xFF} gives "0AFF".
 */
package de.rendavia.mticket.common;

public class HexUtils {
    public static final int ZERO = 0;
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(final byte[] value) {
        final char[] view = new char[value.length * 2];
        for (int i = 0; i < value.length; i++) {
            final int v = value[i] & 0xFF;
            view[i*2]   = HEX_DIGITS[v >>> 4];
            view[i*2+1] = HEX_DIGITS[v & 0xF];
        }
        return new String(view);
    }
}
