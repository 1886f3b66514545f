package de.talnolor.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Collection of {@link RecyclerView.ItemDecoration RecyclerView ItemDecorations}.
 */
public abstract class RecyclerViewDecorations
{
    /**
     * This class adds horizontal and vertical spacing to the layout.
     *
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration
    {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        /**
         * Add spacing for a linear view
         * @param horizontalSpacing horizontal spacing.
         * @param verticalSpacing vertical spacing.
         */
        public SpacesItemDecoration(int horizontalSpacing, int verticalSpacing)
        {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state)
        {
            // Side and bottom spacing apply to every item. Top spacing is added only to the first
            // item, so adjacent items are separated by a single vertical gap.
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
            outRect.bottom = verticalSpacing;

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = verticalSpacing;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * This class adds spacing to a {@link RecyclerView} with a {@link androidx.recyclerview.widget.GridLayoutManager}.
     * <p>
     * The horizontal spacing is shared between the columns. If includeEdge is false, the items
     * of the last row get no bottom spacing.
     */
    public static class GridSpacesItemDecoration extends RecyclerViewDecorations.SpacesItemDecoration
    {

        public final int spanCount;
        public final boolean includeEdge;
        public final boolean reverse;

        public GridSpacesItemDecoration(int spanCount,
                                        int horizontalSpacing,
                                        int verticalSpacing,
                                        boolean reverse)
        {
            this(spanCount, horizontalSpacing, verticalSpacing, false, reverse);
        }

        public GridSpacesItemDecoration(int spanCount,
                                        int horizontalSpacing,
                                        int verticalSpacing,
                                        boolean includeEdge,
                                        boolean reverse)
        {
            super(horizontalSpacing, verticalSpacing);
            this.spanCount = spanCount;
            this.includeEdge = includeEdge;
            this.reverse = reverse;

        }

        @Override
        public void getItemOffsets(Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state)
        {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // Each column gives up part of the horizontal gap so that all columns stay equal
            // width. Example: spacing 12, 3 columns gives left/right of 0/8, 4/4 and 8/0.
            int spaceLeft = horizontalSpacing * column / spanCount;
            int spaceRight = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // reverse mirrors the offsets for right-to-left column order.
            outRect.left = reverse ? spaceRight : spaceLeft;
            outRect.right = reverse ? spaceLeft : spaceRight;

            // Without includeEdge, items in the last row get no bottom spacing. A bottom value
            // from a reused Rect is left untouched in that case.
            if (includeEdge || position + spanCount < parent.getAdapter().getItemCount()) {
                outRect.bottom = verticalSpacing; // item bottom
            }
        }
    }
}
