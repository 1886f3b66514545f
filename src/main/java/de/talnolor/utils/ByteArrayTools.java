package de.talnolor.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Text helpers of the stores and request parameters: separated lists and the "key=value" line
 * form that RequestParams.serialize writes.
 */
public final class ByteArrayTools {

    private ByteArrayTools() {
    }

    /** The "key=value" lines of text as a map; the key ends at the first '='. */
    public static Map<String, String> stringToMap(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : toArray(text, "\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return map;
    }

    /** The non-empty parts of text between the separators; none for null. */
    public static String[] toArray(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (text != null) {
            int start = 0;
            while (start <= text.length()) {
                int end = text.indexOf(separator, start);
                if (end < 0) {
                    end = text.length();
                }
                if (end > start) {
                    parts.add(text.substring(start, end));
                }
                start = end + separator.length();
            }
        }
        return parts.toArray(new String[0]);
    }

    /** The values joined by the separator; an empty text for null. */
    public static String toString(Object[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /** The bytes read as UTF-8 text. */
    public static String codeByteArrayToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
