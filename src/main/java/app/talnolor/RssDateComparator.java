/*
 * Comparator with two orderings chosen by kind. Kind 0 sorts departure items by ascending
 * sortIndex, and any other kind sorts RSS items newest first.
 */
package app.talnolor;

import de.talnolor.data.rss.RssItem;

import java.util.Comparator;

public final class RssDateComparator implements Comparator {
    public final int kind;

    public RssDateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o0, Object o1) {
        switch (kind) {
            case 0:
                DepartureItem the_first = (DepartureItem) o0;
                DepartureItem the_second = (DepartureItem) o1;
                // The sign of the difference gives the order; sortIndex 3 against 5 yields -2, so
                // the first item sorts earlier.
                return the_first.sortIndex - the_second.sortIndex;

            default:
                RssItem first = (RssItem) o0;
                RssItem second = (RssItem) o1;

                // The arguments are swapped so that later publish dates come first.
                return Long.compare(second.getPublishDate(), first.getPublishDate());
        }

    }
}
