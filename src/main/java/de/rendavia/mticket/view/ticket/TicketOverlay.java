package de.rendavia.mticket.view.ticket;

import android.graphics.Canvas;

/**
 * Extra drawing layered over a BaseTimerView, kept in step with its size.
 */
public interface TicketOverlay
{
    void draw(Canvas canvas);
    void onSizeChanged(int width, int height);
}
