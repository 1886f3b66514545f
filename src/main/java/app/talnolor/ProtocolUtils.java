package app.talnolor;

/**
 * Small helpers of the code: StringBuilders started with a text, and the constants of an int
 * enumeration (numbered 1 to n) with their zero-based positions.
 */
public final class ProtocolUtils {

    private ProtocolUtils() {
    }

    /**
     * A StringBuilder holding the text.
     */
    public static StringBuilder newStringBuilder(Object text) {
        return new StringBuilder(String.valueOf(text));
    }

    /**
     * A StringBuilder holding the text followed by the separator.
     */
    public static StringBuilder newStringBuilderWith(Object text, String separator) {
        return newStringBuilder(text).append(separator);
    }

    public static StringBuilder builder(Object text) {
        return newStringBuilder(text);
    }

    public static StringBuilder builderJoined(Object text, String separator) {
        return newStringBuilderWith(text, separator);
    }

    /**
     * The constants 1..count of an int enumeration, in order.
     */
    public static int[] copyProductCodes(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /**
     * The position (0-based) of an int enumeration's constant (numbered from 1).
     */
    public static int zeroBasedIndex(int code) {
        if (code < 1) {
            throw new IllegalArgumentException("no constant " + code);
        }
        return code - 1;
    }
}
