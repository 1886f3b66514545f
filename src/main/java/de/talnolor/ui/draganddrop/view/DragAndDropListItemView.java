package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import de.talnolor.spf.R;

import app.talnolor.HighlightableView;

/**
 * Base class for draggable view items in widget list <br>
 */
public abstract class DragAndDropListItemView extends RelativeLayout implements HighlightableView {


    /**
     * Every drag and drop view declares this same state array, so a selector works alike on list
     * items, buttons and text views.
     */
    public final static int[] DRAG_HOVERED_STATE = new int[]{R.attr.state_drag_hovered};

    public boolean dragHovered = false;

    /**
     * Class constructor
     *
     * @param context the context
     * @param attrSet the attributes
     */
    public DragAndDropListItemView(Context context, AttributeSet attrSet) {
        // The base class inflates nothing. Each subclass inflates its own content and looks up its
        // own children.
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
        // Any drop on a list item is accepted. Whether the dropped data fits is not checked here.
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

            // The extra slot is needed for the one merged hover state. If the state array grows,
            // this number must grow with it.
            drawableStates = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableStates, DRAG_HOVERED_STATE);
        } else {
            drawableStates = super.onCreateDrawableState(extraSpace);
        }
        return drawableStates;
    }

    /**
     * The parameter only sets the hover flag, whatever its name suggests. True adds the hovered
     * drawable state and false removes it.
     */
    public void setDragHovered(boolean mergeWithTitle) {
        this.dragHovered = mergeWithTitle;
        refreshDrawableState();
    }


}
