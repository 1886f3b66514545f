/*
 * Formats money amounts and plain decimals as strings. For a few currency codes it picks a fixed
 * locale, and it always uses the currency's standard number of fraction digits.
 */
package de.rendavia.mticket.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFormatter {

    public static String formatCurrency(final BigDecimal decimal, final String currencyCode) {
        // We need the currency symbol for the currency code, anyway
        Currency currency = Currency.getInstance(currencyCode);
        NumberFormat nf;
        if ("EUR".equalsIgnoreCase(currencyCode)) {
            nf = NumberFormat.getCurrencyInstance(new Locale("de", "de"));
        } else if ("CHF".equalsIgnoreCase(currencyCode)) {
            nf = NumberFormat.getCurrencyInstance(new Locale("de", "ch"));
        } else if ("DKK".equalsIgnoreCase(currencyCode)) {
            nf = NumberFormat.getCurrencyInstance(new Locale("da", "dk"));
        } else {
            // Any other currency uses the device locale for separators and symbol position.
            nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
        }

        nf.setCurrency(currency);
        // Minimum and maximum are both the currency default. So 12.5 in EUR prints with exactly
        // two decimals, as 12,50 with the euro sign in the German locale.
        nf.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        nf.setMaximumFractionDigits(currency.getDefaultFractionDigits());

        return nf.format(decimal);
    }

    public static String formatDecimal(final BigDecimal decimal, final char fractionSeparator, final int fractionDigits) {
        DecimalFormat formatter = new DecimalFormat();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(fractionSeparator);
        formatter.setDecimalFormatSymbols(symbols);
        // HALF_UP rounds 2.345 with a comma separator and two digits to 2,35. The grouping
        // separator still comes from the default locale.
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        formatter.setMinimumFractionDigits(fractionDigits);
        formatter.setMaximumFractionDigits(fractionDigits);
        return formatter.format(decimal);
    }

}
