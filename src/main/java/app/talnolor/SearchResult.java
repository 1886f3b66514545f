package app.talnolor;

import java.util.ArrayList;

/**
 * The suggestions of a location search, in display order. Local suggestions (history, contacts,
 * kernel) come first; {@link #markOnlineStart()} records where the online suggestions begin.
 */
public class SearchResult extends ArrayList<SearchSuggestion> {
    /** Index of the first online suggestion, or -1 if none were added after a mark. */
    public int onlineStart = -1;

    /**
     * Marks the current end of the list as the start of the online suggestions that are added next.
     */
    public final void markOnlineStart() {
        onlineStart = size();
    }
}
