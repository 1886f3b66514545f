/*
 * Animates a Rect by interpolating each of its four edges separately.
 */
package de.rendavia.mticket.view.draggablelistview;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * This TypeEvaluator interpolates each edge of a Rect between a start and an end value.
 */
class RectEvaluator implements TypeEvaluator
{
    public RectEvaluator(DraggableListView listView)
    {
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue)
    {
        Rect start = (Rect) startValue;
        Rect end = (Rect) endValue;
        return new Rect(interpolate(start.left, end.left, fraction),
                interpolate(start.top, end.top, fraction),
                interpolate(start.right, end.right, fraction),
                interpolate(start.bottom, end.bottom, fraction));
    }

    public int interpolate(int start, int end, float fraction)
    {
        // The value moves linearly from start to end and is cast to int, which truncates toward
        // zero: start 10, end 30, fraction 0.25 gives 10 + 0.25 * 20 = 15.
        return (int) (start + fraction * (end - start));
    }
}
