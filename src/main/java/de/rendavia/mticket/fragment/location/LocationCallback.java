/*
 * Marker interface with no methods; it types the receiver given to LocationLoadTask.
 */
package de.rendavia.mticket.fragment.location;

public interface LocationCallback {
}
