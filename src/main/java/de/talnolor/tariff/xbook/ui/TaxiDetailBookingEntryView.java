/*
 * Taxi version of the booking entry: it swaps in its own layout and wraps the formatted currency
 * amount in a price format string. The two-argument constructor passes a default style of 0.
 */
package de.talnolor.tariff.xbook.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.R;

import de.talnolor.utils.CurrencyUtilsKt;

public final class TaxiDetailBookingEntryView extends BookingEntryView {

    public TaxiDetailBookingEntryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.haf_view_taxi_detail_booking_entry,
                                                         this, true);
    }

    @Override
    public String formatPrice(int priceInPence, String currencyCode) {
        Resources resources = getResources();
        // The amount comes from the same currency helper the base class uses and is then inserted
        // into the price format string.
        String priceText = CurrencyUtilsKt.getCurrencyString(getContext(), priceInPence, currencyCode);
        String string = resources.getString(R.string.haf_xbook_booking_price_format, priceText);
        return string;
    }
}
