package de.rendavia.mticket.beacon;

import de.rendavia.mticket.common.LogCat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks beacons using the MAC address and saves them to a map along with
 * their distances. Invokes a listener when the closest beacon changes or the list
 * is empty. Removes beacons that were not refreshed for a defined amount of time.
 * 
 * The methods are not {@code synchronized}; the map is a ConcurrentHashMap.
 *
 */
public class BeaconTracker {
    /** The entries of devices (by MAC address). */
    private final ConcurrentHashMap<String, Beacon> beaconsByAddress = new ConcurrentHashMap<String, Beacon>();

    /** The beacon distance comparator used to find the closest beacon. */
    private final BeaconDistanceComparator distanceComparator = new BeaconDistanceComparator();

    /** The listener. */
    private BeaconTrackerListener listener;

    /** The closest beacon. */
    private volatile Beacon closestBeacon; // don't keep this in multiple core cache

    /** The set cleaner running flag. */
    private volatile boolean cleanerScheduled = false;

    /** The timer running the cleanup tasks. */
    private final Timer cleanupTimer = new Timer();

    /**
     * Adds a new beacon to the list.
     *
     * @param beacon the beacon to be added.
     */
    public void addBeacon(Beacon beacon) {
        // A newer scan of the same MAC address replaces the older entry, refreshing its timestamp.
        synchronized (this.beaconsByAddress) {
            this.beaconsByAddress.put(beacon.getDeviceAddress(), beacon);
        }

        Beacon closestBeaconInMap = null;

        // The map is never empty here because a beacon was just put, so list.get(0) is always
        // present.
        if (this.beaconsByAddress.size() > 0) {
            ArrayList<Beacon> list = new ArrayList<Beacon>(beaconsByAddress.values());
            Collections.sort(list, this.distanceComparator);
            
            closestBeaconInMap = list.get(0);
        }

        // A copy is cached so the stored closest beacon is not the same object held in the map.
        closestBeaconInMap = (Beacon) closestBeaconInMap.clone();

        if (this.listener != null) {
            // On the first report the new beacon is announced even if another beacon in the map is
            // closer.
            if(this.closestBeacon == null) {
                ((TicketInspector) listener).notifyClosestBeaconChanged(beacon);
            } else if (!this.closestBeacon.equals(closestBeaconInMap)) {
                /* Closest beacon changed, notify listeners. */
                ((TicketInspector) listener).notifyClosestBeaconChanged(closestBeaconInMap);
            }
        }

        /* Store new closest beacon. */
        this.closestBeacon = closestBeaconInMap;

        /* Remove beacons not refreshed for a while. */
        synchronized (this.beaconsByAddress) {
            if (!cleanerScheduled) {
                // The flag is set before scheduling so later calls do not start a second task.
                this.cleanerScheduled = true;

                // Runs every 5 seconds after a 5 second delay, matching the 5 second expiry used in
                // the task.
                cleanupTimer.schedule(new CleanupTask(), 5000, 5000);
            }
        }
    }

    /** 
     * Returns the cached closest beacon.
     * 
     * @return the closest beacon
     */
    public Beacon getClosestBeacon() {
        return closestBeacon;
    }

    /** 
     * Runnable cleanup task. Polls all beacons periodically and removes timed out beacons.
     * 
     */
    public class CleanupTask extends TimerTask {
        /** The tag for the task logging. */
        private String tag = "BeaconSetCleanerTask";

        private CleanupTask() {
        }

        @Override
        public void run() {
            long now = System.currentTimeMillis();

            for (Beacon beacon : beaconsByAddress.values()) {
                // A beacon not seen for more than 5000 ms is dropped; the map's iteration
                // tolerates removal during the loop.
                if (now - beacon.getTimestamp() > 5000) {
                    synchronized (beaconsByAddress) {
                        Beacon current = beaconsByAddress.get(beacon.getDeviceAddress());
                        if (current != null && now - current.getTimestamp() > 5000) {
                            LogCat.v(tag, "Removing beacon: " + current);
                            beaconsByAddress.remove(beacon.getDeviceAddress());
                        }
                    }
                }
            }

            /* No more active beacons, stop this task. */
            synchronized (beaconsByAddress) {
                if (beaconsByAddress.size() == 0) {
                    // Clearing the cache makes the next addBeacon treat its beacon as a first report.
                    closestBeacon = null;

                    if (listener != null) {
                        ((TicketInspector) listener).notifyBeaconListEmpty();
                    }

                    // The task stays cancelled; clearing the flag lets the next addBeacon
                    // schedule a new one on the same timer.
                    this.cancel();
                    cleanerScheduled = false;
                }
            }
        }
    }

    /** 
     * Sets the listener.
     * 
     * @param listener the listener
     */
    public void setListener(BeaconTrackerListener listener) {
        this.listener = listener;
    }

    /**
     * Interface for beacon tracker event listeners.
     *
     */
    public interface BeaconTrackerListener {

    }
}
