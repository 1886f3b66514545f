package de.rendavia.mticket.beacon;

/**
 * Callback interface for ticket inspection. Implementations are notified by the
 * TicketInspector class when the inspection status of nearby scanned beacons has
 * changed: the closest one changed or no beacon was found any more.
 * The closest beacon is an instance from {@link Beacon}.
 *
 */

public interface TicketInspectionListener {

	/**
	 * A new closest beacon was found.
	 * 
	 * @param closestBeacon
	 *            the new closest {@link Beacon}
	 */
	void onTicketInspectionInProgress(Beacon closestBeacon);

	/**
	 * No beacon is in range any more.
	 */
	void onTicketInspectionFinished();
}
