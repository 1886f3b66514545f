package de.rendavia.mticket.view.draggablelistview;

/**
 * Declares no methods; implementing it adds no behaviour.
 */
public interface DraggableStateListener
{
}
