package app.talnolor;

import de.talnolor.maps.floorchooser.FloorChooserView;

/**
 * After the floor chooser changed its height: the adapter gets the new height and rebuilds the
 * entries that fit.
 */
public final class FloorChooserResizeTask implements Runnable {
    private final int height;
    private final int action;
    private final FloorChooserView view;

    public FloorChooserResizeTask(int height, int action, FloorChooserView view) {
        this.height = height;
        this.action = action;
        this.view = view;
    }

    @Override
    public void run() {
        view.adapter.availableHeight = height;
        view.adapter.updateVisibleItems();
    }
}
