/*
 * Formats a tariff's total price into short display text and picks separators for accessibility
 * content descriptions; the amount and currency formatting itself is delegated to CurrencyUtilsKt.
 */
package de.talnolor.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.Tariff;
import app.talnolor.Price;

public class TariffUtils {

    /**
     * Get the short price text for a tariff.
     *
     * @param tariff The tariff to display
     * @return The short price text
     */
    @Nullable
    public static String getShortPriceText(Context context, Tariff tariff) {
        Price price;
        // A missing tariff, or one without a total price, gives null rather than an empty string.
        if (tariff == null || (price = tariff.getTotalPrice()) == null) {
            return null;
        }

        String prefix = price.prefix;
        String suffix = price.suffix;
        int amount = price.amount;
        String currency = price.currency;

        StringBuilder priceText = new StringBuilder();
        if (prefix != null) {
            priceText.append(prefix);
            // A non-breaking space keeps the prefix on the same line as the amount.
            priceText.append('\u00a0');
        }

        // The currency string is added when the amount is not -1 or a currency is set; the suffix
        // then follows with no separator.
        if (amount != -1 || currency != null) {
            priceText.append(CurrencyUtilsKt.getCurrencyString(context, amount, currency));
        }

        if (suffix != null) {
            priceText.append(suffix);
        }

        return priceText.toString();
    }

    @NonNull
    public static String getCurrencyString(Context context, @Nullable Price price) {
        if (price != null) {
            return CurrencyUtilsKt.getCurrencyString(context, price.amount, price.currency);
        }
        return "";
    }

    public static String getContentDescEndSymbol(StringBuilder cdString) {
        // A trailing ';' needs only a space. An empty builder also gives " ", since lastIndexOf
        // returns -1, which equals length - 1.
        if (cdString.lastIndexOf(";") == cdString.length() - 1) {
            return " ";
        } else {

            return "; ";
        }
    }
}
