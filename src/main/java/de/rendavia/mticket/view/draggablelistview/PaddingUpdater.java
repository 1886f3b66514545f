/*
 * Grows the list view's top padding by the header view's current height, keeping the stored base
 * padding on every side. The header height is read from its drawing rect when run() executes, so
 * the result depends on the header already having a size at that moment.
 */
package de.rendavia.mticket.view.draggablelistview;

import android.graphics.Rect;

import de.rendavia.mticket.common.LogCat;

/**
 * Adds the height of the header view to the top padding of the list view.
 */
class PaddingUpdater implements Runnable
{
    public final DraggableListView listView;

    public PaddingUpdater(DraggableListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void run()
    {
        Rect rect = new Rect();
        DraggableListView.getHeaderView(listView).getDrawingRect(rect);
        LogCat.d("DraggableListView", "height=" + rect.height());
        listView.setPadding(DraggableListView.getBasePaddingLeft(listView),
                DraggableListView.getBasePaddingTop(listView) + rect.height(),
                DraggableListView.getBasePaddingRight(listView),
                DraggableListView.getBasePaddingBottom(listView));
    }
}
