/*
 * Sixteen lowercase hex digits, where index i holds the digit for i.
 */
package app.talnolor;

public final class HexChars {
    public static final char[] DIGITS = AppConstants.toCharArray("0123456789abcdef");
}
