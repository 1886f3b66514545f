package de.rendavia.mticket.barcodescanner;

import de.rendavia.mticket.BaseFragment;


/**
 * Barcode scanner screen.
 */
public class BarcodeScannerActivity extends BaseFragment {
    /** Tag for this class. */
    public static final String TAG = "a";

    /** 
     * Extra key for the result of the barcode scanner.
     */
    public static final String SCAN_RESULT = BarcodeScannerActivity.class
            .getName() + ".SCAN_RESULT";

    @Override
    public boolean isAuthenticationRequired() {
        // The scanner screen opens without a signed-in user; returning true would require
        // authentication first.
        return false;
    }
}
