package app.talnolor;

import android.view.View;

import java.util.List;

/**
 * The basic interface for containers that lay out their child views in flex lines.
 */
public interface FlexContainer {

    /**
     * The int layout values carry no range checks in this interface.
     */
    int getFlexDirection();

    int getFlexWrap();

    int getJustifyContent();

    int getAlignItems();

    int getAlignContent();

    int getFlexItemCount();

    /**
     * @param index the index of the view
     *
     * @return the reordered view instance
     */
    View getReorderedFlexItemAt(int index);

    int getFlexItemCountAt(int viewIndex, View viewAtPosition, int atPosition);

    /**
     * @param position the adapter position
     *
     * @return the view instance for the position
     */
    View getViewFromAdapterPosition(int position);

    /**
     * This is the largest main-axis size among the flex lines.
     */
    int getLargestMainSize();

    /**
     * This is the sum of the cross sizes of all flex lines.
     */
    int getSumOfCrossSize();

    /**
     * @return the flex lines generated in the container
     */
    List<FlexLine> getFlexLines();

    /**
     * Sets the flex lines to the container
     *
     * @param flexLines the flex lines to be set
     * @see #addFlexLine(FlexLine)
     */
    void setFlexLines(List<FlexLine> flexLines);

    /**
     * Adds the flex line into the container
     *
     * @param flexLine the flex line to be added
     * @see #setFlexLines(List)
     */
    void addFlexLine(FlexLine flexLine);

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingTop();

    int getPaddingBottom();

    /**
     * Start and end padding resolve against the layout direction, unlike left and right.
     */
    int getPaddingEnd();

    int getPaddingStart();

    /**
     * Decides whether width or height is treated as the main axis.
     */
    boolean isMainAxisHorizontal();

    int getChildWidthMeasureSpec(int widthSpec, int left, int right);

    int getChildHeightMeasureSpec(int heightSpec, int top, int bottom);

    int getViewMeasureHeight(View view);

    /**
     * Positions one child inside the given flex line at the given top-left corner.
     */
    void layoutSingleChild(View child, int left, int top, FlexLine flexLine);

    /**
     * Add a view into the wrapping layout
     *
     * @param index the index that the view will be added
     * @param view  the view to add
     */
    void addViewInternal(int index, View view);
}
