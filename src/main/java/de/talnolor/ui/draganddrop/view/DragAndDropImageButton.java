package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import de.talnolor.spf.R;

import app.talnolor.HighlightableView;

/**
 * Image button that shows an extra drawable state while a drag hovers over it. Its drag callbacks
 * are final, so subclasses cannot change the hover behaviour.
 */
public class DragAndDropImageButton extends AppCompatImageButton implements HighlightableView {


    /**
     * Custom state merged into the drawable state so selectors in the background can style the
     * hovered look.
     */
    public final static int[] DRAG_HOVERED_STATE = new int[]{R.attr.state_drag_hovered};

    public boolean dragHovered = false;

    /**
     * Class constructor
     *
     * @param context the context
     * @param attrSet the attributes
     */
    public DragAndDropImageButton(Context context, AttributeSet attrSet) {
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

            // One extra slot is reserved, because mergeDrawableStates writes into the array
            // returned here. Without it, the hovered state would have no room.
            drawableStates = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableStates, DRAG_HOVERED_STATE);
        } else {
            drawableStates = super.onCreateDrawableState(extraSpace);
        }
        return drawableStates;
    }

    /**
     * Each change triggers refreshDrawableState, which calls onCreateDrawableState again with the
     * new flag.
     */
    public void setDragHovered(boolean mergeWithTitle) {
        this.dragHovered = mergeWithTitle;
        refreshDrawableState();
    }
}
