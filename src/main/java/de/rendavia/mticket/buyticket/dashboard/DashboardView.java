/*
 * Declares an empty interface used as HasTicketsTask's callback type.
 */
package de.rendavia.mticket.buyticket.dashboard;

public interface DashboardView {
}
