package de.rendavia.mticket.view.draggablelistview;

import android.animation.ValueAnimator;

/**
 * This ValueAnimator.AnimatorUpdateListener is used to send an invalidation to the list view.
 */
class InvalidateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final DraggableListView listView;

    public InvalidateListener(DraggableListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // Called once per animation frame so the list redraws at every intermediate value.
        listView.invalidate();
    }
}
