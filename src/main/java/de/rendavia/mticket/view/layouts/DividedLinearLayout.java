package de.rendavia.mticket.view.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list of field rows, each of which may hold a divider view (found by the divider id):
 * every visible row shows its divider except the last visible one.
 */
public class DividedLinearLayout extends LinearLayout {

    private int dividerId = View.NO_ID;

    public DividedLinearLayout(Context context) {
        super(context);
    }

    public DividedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerId(int dividerId) {
        this.dividerId = dividerId;
    }

    /** Shows the divider of every visible row but the last visible one. */
    public void setupDividers() {
        if (dividerId == View.NO_ID) {
            return;
        }
        View last = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            View divider = child.findViewById(dividerId);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
                last = divider;
            } else {
                last = null;
            }
        }
        if (last != null) {
            last.setVisibility(View.INVISIBLE);
        }
    }
}
