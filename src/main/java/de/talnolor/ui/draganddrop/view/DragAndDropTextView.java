package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.talnolor.spf.R;

import app.talnolor.HighlightableView;

/**
 * Generic view implementation of {@link HighlightableView}
 */
public class DragAndDropTextView extends AppCompatTextView implements HighlightableView {

    /**
     * This is the same attribute the list item and image button use, so one selector can style all
     * three.
     */
    public final static int[] DRAG_HOVERED_STATE = new int[]{R.attr.state_drag_hovered};

    public boolean dragHovered = false;

    /**
     * Class constructor
     *
     * @param context the context
     * @param attrSet the attributes
     */
    public DragAndDropTextView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    /**
     * Reset drag hover style
     */
    @Override
    public final void onDragEnded() {
        setDragHovered(false);
    }

    /**
     * Set drag hover style
     */
    @Override
    public final void onDragStarted() {
        setDragHovered(true);
    }

    /**
     * Reset drag hover style and accept the drop
     *
     * @return always true
     */
    @Override
    public final boolean onDrop() {
        setDragHovered(false);
        // The drop is always reported as handled, even when this view does nothing with the
        // dragged content.
        return true;
    }

    /**
     * Reset drag hover style
     */
    @Override
    public final void onDragExited() {
        setDragHovered(false);
    }

    /**
     * Set drag hover style
     */
    @Override
    public final void onDragEntered() {
        setDragHovered(true);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        int[] drawableStates;

        if (dragHovered) {

            // Reserving extraSpace + 1 makes room for the one hovered state that is merged in
            // next.
            drawableStates = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableStates, DRAG_HOVERED_STATE);
        } else {
            drawableStates = super.onCreateDrawableState(extraSpace);
        }
        return drawableStates;
    }

    /**
     * The flag is public and could be set directly, but then the drawable would not refresh. Use
     * this method instead.
     */
    public void setDragHovered(boolean mergeWithTitle) {
        this.dragHovered = mergeWithTitle;
        refreshDrawableState();
    }
}
