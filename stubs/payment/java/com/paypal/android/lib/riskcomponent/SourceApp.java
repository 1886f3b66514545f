/*
 * Plain stand-in for PayPal's risk component (Magnes) enum com.paypal.android.lib.riskcomponent.SourceApp
 * (the SDK is not served to this build).
 */
package com.paypal.android.lib.riskcomponent;

public enum SourceApp {
    UNKNOWN
}
