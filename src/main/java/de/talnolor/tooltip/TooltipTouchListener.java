package de.talnolor.tooltip;

import android.view.MotionEvent;
import android.view.Window;

/**
 * Propagates new {@link MotionEvent}s to the underlying {@link Window}
 * and dismisses targeted tooltips via {@link TooltipFactory.TooltipCallback}
 */
public final class TooltipTouchListener implements TooltipView.ResidualEventsListener {
	
    public final Window window;
    public final TooltipAnchor tooltip;
    public final TooltipFactory.TooltipCallback callback;

    public TooltipTouchListener(Window window, TooltipAnchor tooltip, TooltipFactory.TooltipCallback callback) {
	this.window = window;
	this.tooltip = tooltip;
	this.callback = callback;
    }

    /**
     * Translates the touch event into the coordinates of the window's decor view and dispatches it
     * to the underlying window.
     */
    public final boolean handleTouchEvent(MotionEvent e) {
	int[] pos = new int[2];
	window.getDecorView().getLocationOnScreen(pos);
	e.offsetLocation(-pos[0], -pos[1]);
	final boolean handled = window.superDispatchTouchEvent(e);
	
	// type 2: targeted tooltip
	if (tooltip.textRes == 2 && callback != null && e.getAction() == MotionEvent.ACTION_UP && handled) {
	    callback.onTooltipClosed(tooltip.key);
	}
	return handled;
	
    }

}
