package de.rendavia.mticket.view.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout whose children each carry a divider view (the view with the divider id inside the
 * child): setupDividers shows the divider under every visible child except the last visible one.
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

    public void setupDividers() {
        if (dividerId == View.NO_ID) {
            return;
        }
        View lastDivider = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            View divider = child.findViewById(dividerId);
            if (divider == null) {
                continue;
            }
            boolean shown = child.getVisibility() != View.GONE;
            divider.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                lastDivider = divider;
            }
        }
        if (lastDivider != null) {
            lastDivider.setVisibility(View.GONE);
        }
    }
}
