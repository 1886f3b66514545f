/*
 * Turns a tap on a ticket WebView into a call to the adapter's click listener, passing the WebView
 * as the clicked view. A press starts on ACTION_DOWN. A cancel, or a move farther than the
 * adapter's touch slop from the down point, drops it. If it survives to ACTION_UP, the click
 * fires. onTouch always returns false, so the WebView still receives every event for its own
 * scrolling and handling.
 */
package de.rendavia.mticket.ticket.pager;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/*
 * Helper that turns touches inside our webview into clicks.
 * A move beyond the touch slop cancels the click; the event is not consumed.
 */
class TapClickListener implements View.OnTouchListener {

    public float downX, downY;

    public boolean pressed;

    public final WebView webView;

    public final TicketPagerAdapter adapter;

    public TapClickListener(TicketPagerAdapter adapter, WebView webView) {
        this.adapter = adapter;
        this.webView = webView;

        downX = 0;
        downY = 0;
        pressed = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressed = true;
                break;

            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // The listener is read from the adapter at release time, so a listener set
                    // after this page was created still applies; with none set, the tap does
                    // nothing.
                    if (null != adapter.getClickListener()) {
                        adapter.getClickListener().onClick(webView);
                    }
                    pressed = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    // Straight-line distance from the down point. With a 20 px slop, a move of
                    // (12, 16) is exactly 20, which is not greater than the slop, so the press
                    // survives.
                    double moveDistance = Math.hypot(
                            downX - event.getX(),
                            downY - event.getY());

                    if (moveDistance > adapter.getTouchSlop()) {
                        pressed = false;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }
        return false;
    }
}
