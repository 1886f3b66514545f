package lib.app.navigation.screen;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * A container of the activity layout: the view id that fragments are placed into, shown while it
 * holds a screen and hidden while it is empty.
 */
public class ContainerConfig {

    @IdRes
    public final int containerId;
    public final View view;

    public ContainerConfig(View view) {
        this.view = view;
        this.containerId = view.getId();
    }

    public int getContainerId() {
        return containerId;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
