package de.rendavia.mticket.model.datefilter;

/**
 * Base class of the date filters that can be added to a {@link FilterChain}.
 */
public abstract class DateFilter {
}
