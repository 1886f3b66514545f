/*
 * Lazy lookup used by BookingEntryView to find the date, price or provider text view by a fixed
 * index on the first access.
 */
package de.talnolor.tariff.xbook.ui;

import android.widget.TextView;

import de.talnolor.android.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewLookup extends Lambda<TextView> implements Function0<TextView> {
    public final int index;
    /**
     * Must be a BookingEntryView, because invoke casts it to that type.
     */
    public final Object owner;

    public ViewLookup(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override 
    public final TextView invoke() {
        // Index 0 selects date, 1 selects price and 2 selects provider; any other index ends in a
        // thrown exception.
        int i = this.index;
        if (i == 0) {
            return ((BookingEntryView) this.owner).findViewById(R.id.text_booking_date);
        }
        if (i == 1) {
            return ((BookingEntryView) this.owner).findViewById(R.id.text_booking_price);
        }
        if (i == 2) {
            return ((BookingEntryView) this.owner).findViewById(R.id.text_booking_provider);
        }
        throw null;
    }
}
