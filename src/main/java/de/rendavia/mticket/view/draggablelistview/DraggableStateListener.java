package de.rendavia.mticket.view.draggablelistview;

import android.view.View;

/**
 * Told while an item of a {@link DraggableListView} is dragged over the action views of its
 * actions container, and when it is dropped on one of them.
 */
public interface DraggableStateListener
{
    void updateDragHover(View actionView, boolean hover);

    void onDropped(View actionView, int position);
}
