package de.talnolor.utils;

/**
 * Converts between a set of product classes as a bit mask (bit i = product class 2^i) and its text
 * form, the string of '0'/'1' the request parameters store and send as the server's BIT product
 * filter: the character at position i stands for bit i (the lowest bit first), up to the highest
 * set bit.
 */
public final class TalnolorProductsUtils {

    private TalnolorProductsUtils() {
    }

    /**
     * The text form of a mask, e.g. 0b1101 -> "1011". A mask without bits gives "0", so it still
     * filters out every product.
     */
    public static String getProductSetAsString(int mask) {
        StringBuilder sb = new StringBuilder(32);
        // An unsigned shift, so that bit 31 ends the loop too.
        for (int rest = mask; rest != 0; rest >>>= 1) {
            sb.append((rest & 1) != 0 ? '1' : '0');
        }
        return sb.length() == 0 ? "0" : sb.toString();
    }

    /**
     * The mask of a text form: bit i is set when character i is '1'. Null or empty text gives 0,
     * characters past the 32nd are ignored.
     */
    public static int getProductSetAsInt(String products) {
        int mask = 0;
        if (products != null) {
            for (int i = 0; i < products.length() && i < 32; i++) {
                if (products.charAt(i) == '1') {
                    mask |= 1 << i;
                }
            }
        }
        return mask;
    }
}
