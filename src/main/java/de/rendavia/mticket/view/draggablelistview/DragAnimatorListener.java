package de.rendavia.mticket.view.draggablelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * This AnimatorListener cleans up the UI after the animation related to dropping
 * the dragged item was finished and enables the list view again.
 */
class DragAnimatorListener extends AnimatorListenerAdapter
{
    public final DraggableListView listView;
    public final View draggedView;

    public DragAnimatorListener(DraggableListView listView, View draggedView)
    {
        this.listView = listView;
        this.draggedView = draggedView;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        //Reset the item ids.
        DraggableListView.setAboveItemId(listView, -1L);
        // Minus one marks that no item is above, moving or below any more.
        DraggableListView.setMobileItemId(listView, -1L);
        DraggableListView.setBelowItemId(listView, -1L);
        // Show the dragged view again
        draggedView.setVisibility(View.VISIBLE);
        // Dropping the hover drawable stops the floating copy of the dragged item from being
        // drawn.
        DraggableListView.setHoverDrawable(listView, null);
        //Enable the list view again.
        listView.setEnabled(true);
        //Redraw the list view.
        listView.invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        //Disable the list view, it'll be re-enabled when onAnimationEnd was called.
        listView.setEnabled(false);
    }
}
