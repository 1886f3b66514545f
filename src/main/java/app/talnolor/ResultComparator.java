package app.talnolor;

import java.util.Comparator;

/**
 * Orders merged search suggestions: local ones (history, then contacts, then kernel) before
 * online ones; within one source the order the source gave them in (their index) is kept.
 */
public final class ResultComparator implements Comparator<SearchSuggestion> {

    private static int rank(SearchSuggestion s) {
        if (s.fromHistory) return 0;
        if (s.fromContacts) return 1;
        if (s.fromKernel) return 2;
        return 3;
    }

    @Override
    public int compare(SearchSuggestion a, SearchSuggestion b) {
        int byRank = Integer.compare(rank(a), rank(b));
        return byRank != 0 ? byRank : Integer.compare(a.index, b.index);
    }
}
