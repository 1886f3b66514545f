package de.rendavia.mticket.view.draggablelistview;

/**
 * Told when the user has moved an item of a {@link DraggableListView} to another place.
 */
public interface DraggableCallback
{
    void onProductOrderChanged();
}
