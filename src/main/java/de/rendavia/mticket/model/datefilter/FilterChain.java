/*
 * Collects DateFilter instances in insertion order. addFilter appends to an ArrayList and returns
 * its add result, which is true. It also holds one formatter shared by all instances.
 */
package de.rendavia.mticket.model.datefilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FilterChain {

    private static final SimpleDateFormat sSdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS",
            Locale.US);
    private final ArrayList<DateFilter> mFilters = new ArrayList<>();

    public boolean addFilter(DateFilter filter) {
        return mFilters.add(filter);
    }
}
