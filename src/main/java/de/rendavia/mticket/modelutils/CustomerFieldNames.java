package de.rendavia.mticket.modelutils;

import androidx.annotation.Nullable;

/**
 * Helpers for customer field names.
 */
public class CustomerFieldNames {

    /**
     * Cuts the &quot;customer_&quot; prefix from supplied customer data name.
     *
     * @param inputFieldName known type or name of a customer input field with
     *                       prefixed &quot;customer_&quot;.
     * @return return suffix as original name for supplied input field name or
     * {@code null} if the input field name does not start with
     * &quot;customer_&quot; prefix.
     */
    @Nullable
    public static String stripCustomerPrefix(@Nullable String inputFieldName) {
        if (inputFieldName == null) {
            return null;
        }
        if (!inputFieldName.startsWith("customer_")) {
            return null;
        }
        // 9 is the length of "customer_"; for example "customer_email" gives "email", and
        // "customer_" alone gives an empty string.
        return inputFieldName.substring(9);
    }

}
