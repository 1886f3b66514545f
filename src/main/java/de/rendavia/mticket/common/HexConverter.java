/*
 * Turns a byte array into a string with two characters per byte, high nibble first. Each nibble is
 * looked up in HEX_BYTES, and the result is decoded as UTF-8; an empty array gives an empty
 * string.
 */
package de.rendavia.mticket.common;

import java.io.UnsupportedEncodingException;

public class HexConverter {

    private static final byte[] HEX_BYTES = {
            0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, //
            0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66  //
    };

    /**
     * Creates a String of hexadecimal digits from the given array of bytes.
     *
     * @param bytes byte[]
     * @return String
     */
    public static String bytesToHex(final byte[] bytes) {
        int digitIndex = 0;
        final byte[] digits = new byte[bytes.length * 2];
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension. Byte -1 becomes 255 and maps to table
            // indices 15 and 15; without the mask, v >>> 4 would fall outside the table.
            final int v = b & 0xFF;
            digits[digitIndex++] = HEX_BYTES[v >>> 4];
            digits[digitIndex++] = HEX_BYTES[v & 0xF];
        }
        try {
            return new String(digits, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace("ConvertUtils", e.getMessage(), e);
        }
        return null;
    }
}
