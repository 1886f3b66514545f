/*
 * Sets up ItemTouchHelper dragging for the home-screen editor list. super(3, 0) passes the drag
 * flags UP|DOWN (1|2) and no swipe directions. Because long-press drag and swipe are both turned
 * off, a drag only starts when ItemTouchHelper.startDrag is called. The held item is raised to a
 * higher elevation and set back to the rest elevation when released, and each move is forwarded to
 * moveListener.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.spf.R;

public final class CardSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final int draggingElevation;
    public HomeScreenEditorAdapter moveListener;
    public final int restElevation;

    /**
     * Both elevations are read once from dimension resources as pixel offsets and reused for every
     * drag.
     */
    public CardSwipeCallback(Context context) {
        super(3, 0);
        this.restElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_cards);
        this.draggingElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_high);
    }

    @Override
    public final boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // No dragged item may be dropped onto adapter position 0. For example, dragging row 2 up
        // over row 0 is refused, so the first slot is never a target.
        return target.getBindingAdapterPosition() != 0;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public final void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // The cast assumes every holder in this list is a HomeScreenEditorViewHolder; any other
        // holder type throws ClassCastException.
        HomeScreenEditorViewHolder tv = (HomeScreenEditorViewHolder) viewHolder;
        // isCurrentlyActive is false during the settle animation after release, which is when the
        // rest elevation comes back.
        if (isCurrentlyActive) {
            ViewCompat.setElevation(tv.moduleItemView, (float) this.draggingElevation);
        } else {
            ViewCompat.setElevation(tv.moduleItemView, (float) this.restElevation);
        }
    }

    @Override
    public final boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // With no listener the move is rejected, and ItemTouchHelper treats the item as not moved.
        if (this.moveListener == null) {
            return false;
        }
        this.moveListener.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so the drag goes on from the
        // target's position.
        return true;
    }

    @Override
    public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
