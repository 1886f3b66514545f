/*
 * Runs one of two actions on a HaconMapComponent: action 0 adjusts the map bounds, and any other
 * value runs the map-loaded runnables.
 */
package app.talnolor;

import de.talnolor.haconmap.component.HaconMapComponent;

public final class HaconMapRunnable implements Runnable {
    public final int action;
    public final HaconMapComponent component;

    public HaconMapRunnable(HaconMapComponent haconMapComponent, int i) {
        this.action = i;
        this.component = haconMapComponent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                HaconMapComponent.adjustBoundsFor(this.component);
                return;
            // Every code but 0 lands here.
            default:
                HaconMapComponent.runMapLoadedRunnables(this.component);
                return;
        }
    }
}
