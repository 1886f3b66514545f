/*
 * Scanner screen that can be shown without authentication, with a tag and a result action string
 * built from its class name.
 */
package de.rendavia.mticket.barcodescanner;

import de.rendavia.mticket.BaseFragment;

public class BarcodeScannerFragment extends BaseFragment {

    public static final String TAG = BarcodeScannerFragment.class.getSimpleName();
    public static final String SCAN_RESULT_ACTION = BarcodeScannerFragment.class.getName() + ".SCAN_RESULT";

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }
}
