/*
 * Lets the user long-press a row and drag it, either to reorder the rows or to drop it on an
 * action view. startDrag takes a bitmap snapshot of the row, hides the row and shows the actions
 * container. onTouchEvent then moves the snapshot with the finger, tracks which action view is
 * under it and, when none is, swaps the dragged item with a neighbour in items. Release or cancel
 * calls endDrag, which hides the container, restores the padding, animates the snapshot back and
 * reports any reorder. The adapter ids of the dragged item and its neighbours are shared between
 * these steps, and the static accessors let the helper objects read and reset them.
 */
package de.rendavia.mticket.view.draggablelistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A ListView whose items can be picked up with a long press and dragged: across the other items to
 * change their order, or onto one of the action views of an actions container (e.g. delete,
 * rename) to start that action for the item. {@link #items} must be the list the adapter shows.
 */
public class DraggableListView<T> extends ListView {

    public ArrayList<T> items;

    /**
     * Adapter ids of the row above, the dragged row and the row below, or -1 when there is none.
     * After each swap, getViewForId finds their views again by id.
     */
    private long aboveItemId = -1L;
    private long mobileItemId = -1L;
    private long belowItemId = -1L;

    /**
     * Snapshot of the dragged row that dispatchDraw paints over the list. The original bounds are
     * the row's rectangle when the drag starts; the current bounds follow the finger.
     */
    private BitmapDrawable hoverDrawable;
    private Rect hoverCellCurrentBounds;
    private Rect hoverCellOriginalBounds;

    /**
     * downY is reset to lastEventY after each swap. totalOffset adds up how far the swapped rows
     * moved, so the snapshot stays under the finger.
     */
    private int downY = -1;
    private int downX = -1;
    private int lastEventY = -1;
    private int totalOffset = 0;
    /**
     * cellIsMobile is true from startDrag until endDrag. orderChanged records whether any swap
     * happened during this drag.
     */
    private boolean cellIsMobile = false;
    private boolean orderChanged = false;

    private ViewGroup actionsContainer;
    private View hoveredAction;
    private DraggableStateListener stateListener;
    private DraggableCallback draggableCallback;

    /**
     * Padding is read in init, before any drag changes it, so endDrag can restore it.
     */
    private View headerView;
    private int basePaddingLeft;
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;

    public DraggableListView(Context context) {
        super(context);
        init();
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press. False means no drag was started.
                return startDrag(view, position);
            }
        });
    }

    /**
     * The container whose child views are drop targets; it is shown while an item is dragged and
     * moves the list's content down by its height.
     */
    public void setActionsContainer(ViewGroup container, DraggableStateListener listener) {
        this.actionsContainer = container;
        this.stateListener = listener;
        // The container also serves as the header view that the helper objects read through
        // getHeaderView.
        this.headerView = container;
        if (container != null) {
            // The container stays hidden until a drag starts.
            container.setVisibility(View.GONE);
        }
    }

    public void setDraggableCallback(DraggableCallback callback) {
        this.draggableCallback = callback;
    }

    private boolean startDrag(View view, int position) {
        // With no view or no items there is nothing to drag, so the long press is not consumed.
        if (view == null || items == null) {
            return false;
        }
        totalOffset = 0;
        mobileItemId = getAdapter().getItemId(position);
        hoverDrawable = createHoverDrawable(view);
        // The row is hidden so that only the floating snapshot is seen.
        view.setVisibility(View.INVISIBLE);
        cellIsMobile = true;
        orderChanged = false;
        updateNeighborIds(mobileItemId);
        if (actionsContainer != null) {
            actionsContainer.setVisibility(View.VISIBLE);
            // The padding change is posted, so it runs on a later turn of the UI queue, after the
            // container's visibility change.
            post(new PaddingUpdater(this));
        }
        return true;
    }

    private BitmapDrawable createHoverDrawable(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        int top = view.getTop();
        int left = view.getLeft();
        // Bitmap.createBitmap rejects a zero width or height, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        hoverCellOriginalBounds = new Rect(left, top, left + w, top + h);
        hoverCellCurrentBounds = new Rect(hoverCellOriginalBounds);
        drawable.setBounds(hoverCellCurrentBounds);
        return drawable;
    }

    private void updateNeighborIds(long itemId) {
        int position = getPositionForId(itemId);
        BaseAdapter adapter = (BaseAdapter) getAdapter();
        // At the first or last position the missing neighbour gets -1.
        aboveItemId = position - 1 >= 0 ? adapter.getItemId(position - 1) : -1L;
        belowItemId = position + 1 < adapter.getCount() ? adapter.getItemId(position + 1) : -1L;
    }

    /**
     * Only visible children are searched: child i shows adapter position first + i. An item
     * scrolled out of view gives null.
     */
    private View getViewForId(long itemId) {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (getAdapter().getItemId(first + i) == itemId) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getPositionForId(long itemId) {
        View v = getViewForId(itemId);
        return v == null ? -1 : getPositionForView(v);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The snapshot is drawn after the children, so it floats above every row.
        super.dispatchDraw(canvas);
        if (hoverDrawable != null) {
            hoverDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded for every gesture, so a drag that starts from a long
                // press measures its movement from where the finger went down.
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (cellIsMobile && hoverDrawable != null) {
                    lastEventY = (int) event.getY();
                    // Example: row top 200, down at y 300, finger now at 340, offset 0, so the
                    // snapshot moves to top 240.
                    int deltaY = lastEventY - downY;
                    hoverCellCurrentBounds.offsetTo(hoverCellOriginalBounds.left,
                            hoverCellOriginalBounds.top + deltaY + totalOffset);
                    hoverDrawable.setBounds(hoverCellCurrentBounds);
                    invalidate();
                    // Raw screen coordinates are used because action views are compared by their
                    // on-screen location.
                    updateHoveredAction((int) event.getRawX(), (int) event.getRawY());
                    // Rows are not reordered while the finger is over an action.
                    if (hoveredAction == null) {
                        swapWithNeighbor();
                    }
                    // Returning without calling super keeps the ListView from scrolling or
                    // handling the move while a row is dragged.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (cellIsMobile) {
                    // The hovered action and the position are read first because endDrag clears
                    // the hovered action.
                    View action = hoveredAction;
                    int position = getPositionForId(mobileItemId);
                    endDrag();
                    if (action != null && stateListener != null) {
                        // The position is -1 if the dragged row is not visible at release.
                        stateListener.onDropped(action, position);
                    }
                    // super is skipped, so the release is not also handled as a click.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag ends without calling onDropped.
                if (cellIsMobile) {
                    endDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Marks the action view under the finger (screen coordinates) as hovered. */
    private void updateHoveredAction(int rawX, int rawY) {
        View found = null;
        if (actionsContainer != null) {
            int[] location = new int[2];
            Rect rect = new Rect();
            // The first child whose screen rectangle contains the point wins.
            for (int i = 0; i < actionsContainer.getChildCount(); i++) {
                View child = actionsContainer.getChildAt(i);
                child.getLocationOnScreen(location);
                rect.set(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
                if (rect.contains(rawX, rawY)) {
                    found = child;
                    break;
                }
            }
        }
        // The listener hears only about changes: the old action is unhovered before the new one is
        // hovered.
        if (found != hoveredAction) {
            if (hoveredAction != null && stateListener != null) {
                stateListener.updateDragHover(hoveredAction, false);
            }
            if (found != null && stateListener != null) {
                stateListener.updateDragHover(found, true);
            }
            hoveredAction = found;
        }
    }

    /** Moves the dragged item past the neighbour whose middle the hover cell has crossed. */
    private void swapWithNeighbor() {
        // This is the snapshot's current top. Example: original top 200, offset 0, moved 70, gives
        // 270, which is past a lower neighbour's top of 260, so the rows swap.
        int deltaYTotal = hoverCellOriginalBounds.top + totalOffset + (lastEventY - downY);
        View belowView = getViewForId(belowItemId);
        View mobileView = getViewForId(mobileItemId);
        View aboveView = getViewForId(aboveItemId);
        boolean isBelow = belowView != null && deltaYTotal > belowView.getTop();
        boolean isAbove = aboveView != null && deltaYTotal < aboveView.getTop();
        if ((isBelow || isAbove) && mobileView != null) {
            View switchView = isBelow ? belowView : aboveView;
            int originalItem = getPositionForView(mobileView);
            int switchItem = getPositionForView(switchView);
            // The swap changes items itself, so items must be the adapter's list for the new order
            // to show.
            Collections.swap(items, originalItem, switchItem);
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            // Movement is measured again from this point. totalOffset keeps the distance already
            // covered.
            downY = lastEventY;
            int switchViewStartTop = switchView.getTop();
            // The hidden slot moves with the dragged item: the old view is shown again and the
            // switched view is hidden.
            mobileView.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.INVISIBLE);
            updateNeighborIds(mobileItemId);
            // Both tops are read before the list lays out again. Example: switch top 260, mobile
            // top 200, so the offset grows by 60.
            totalOffset += switchViewStartTop - mobileView.getTop();
            orderChanged = true;
        }
    }

    private void endDrag() {
        cellIsMobile = false;
        if (hoveredAction != null && stateListener != null) {
            stateListener.updateDragHover(hoveredAction, false);
        }
        hoveredAction = null;
        // The container is hidden and the padding it caused is undone.
        if (actionsContainer != null) {
            actionsContainer.setVisibility(View.GONE);
            setPadding(basePaddingLeft, basePaddingTop, basePaddingRight, basePaddingBottom);
        }
        View mobileView = getViewForId(mobileItemId);
        if (mobileView != null && hoverDrawable != null) {
            // The snapshot's bounds are animated onto the dragged row's current top. The listeners
            // redraw the list on each frame and handle the end of the animation.
            hoverCellCurrentBounds.offsetTo(hoverCellOriginalBounds.left, mobileView.getTop());
            ObjectAnimator animator = ObjectAnimator.ofObject(hoverDrawable, "bounds",
                    new RectEvaluator(this), hoverCellCurrentBounds);
            animator.addUpdateListener(new InvalidateListener(this));
            animator.addListener(new DragAnimatorListener(this, mobileView));
            animator.start();
        } else {
            // If the row is off screen, the state is cleared at once and nothing is animated.
            aboveItemId = -1L;
            mobileItemId = -1L;
            belowItemId = -1L;
            hoverDrawable = null;
            invalidate();
        }
        // The callback fires only if at least one swap happened, and the flag is reset for the
        // next drag.
        if (orderChanged && draggableCallback != null) {
            draggableCallback.onProductOrderChanged();
        }
        orderChanged = false;
    }

    /**
     * These static accessors let package helpers that hold only a reference to the view read the
     * base padding and header, and reset the drag ids and snapshot.
     */
    static void setAboveItemId(DraggableListView listView, long id) {
        listView.aboveItemId = id;
    }

    static void setMobileItemId(DraggableListView listView, long id) {
        listView.mobileItemId = id;
    }

    static void setBelowItemId(DraggableListView listView, long id) {
        listView.belowItemId = id;
    }

    static void setHoverDrawable(DraggableListView listView, BitmapDrawable drawable) {
        listView.hoverDrawable = drawable;
    }

    static View getHeaderView(DraggableListView listView) {
        return listView.headerView;
    }

    static int getBasePaddingLeft(DraggableListView listView) {
        return listView.basePaddingLeft;
    }

    static int getBasePaddingTop(DraggableListView listView) {
        return listView.basePaddingTop;
    }

    static int getBasePaddingRight(DraggableListView listView) {
        return listView.basePaddingRight;
    }

    static int getBasePaddingBottom(DraggableListView listView) {
        return listView.basePaddingBottom;
    }
}
