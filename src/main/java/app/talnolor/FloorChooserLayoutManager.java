package app.talnolor;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout of the floor chooser on the map: a vertical list (the chooser sets it to reverse layout).
 */
public final class FloorChooserLayoutManager extends LinearLayoutManager {
    public FloorChooserLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }
}
