/*
 * A vertical layout that inflates the booking-state layout into itself and exposes its state and
 * additional text views for callers to fill in.
 */
package de.talnolor.booking.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.booking.R;

public final class BookingStatusView extends LinearLayout {

    public final TextView stateText;
    public final TextView additionalText;

    public BookingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.inflate(context, R.layout.haf_view_booking_state, this);
        // These lookups must follow the inflate call, because the views exist only once that
        // layout is attached to this view.
        this.stateText = (TextView) findViewById(R.id.booking_state_text);
        this.additionalText = (TextView) findViewById(R.id.booking_state_additional);
    }
}
