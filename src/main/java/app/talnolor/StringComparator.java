package app.talnolor;

import java.util.Comparator;

/**
 * Orders strings; the number given selects the ordering. 0, the only one the shop uses, is the
 * natural (lexicographic) order with nulls first.
 */
public final class StringComparator implements Comparator<String> {

    private final int ordering;

    public StringComparator(int ordering) {
        if (ordering != 0) {
            throw new IllegalArgumentException("unknown ordering " + ordering);
        }
        this.ordering = ordering;
    }

    @Override
    public int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
