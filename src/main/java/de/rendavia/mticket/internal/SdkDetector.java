package de.rendavia.mticket.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utility class to detect which optional third-party libraries are present in the build.
 */
public class SdkDetector {
    /**
     * Keys are display names, values are fully qualified class names probed by isClassPresent; the
     * linked map keeps insertion order when iterated.
     */
    public static final Map<String, String> sdkClassNames = new LinkedHashMap<>();

    static {
        sdkClassNames.put("Matomo", "org.matomo.sdk.Matomo");
        sdkClassNames.put("card.io", "io.card.payment.CardIOActivity");
        sdkClassNames.put("Paypal Magnes", "com.paypal.android.lib.riskcomponent.RiskComponent");
        sdkClassNames.put("Barcode Scanner", "com.journeyapps.barcodescanner.CameraPreview");
        sdkClassNames.put("Secure Ticketing", "com.gide.android.smt.SmtController");
        sdkClassNames.put("Google Pay", "com.google.android.gms.wallet.PaymentDataRequest");
    }

    /**
     * @param className name of the class to check
     * @return true if the class is present in the build, false otherwise
     */
    public static boolean isClassPresent(String className) {
        try {
            // Loading the class is the whole check; linkage errors are caught too, so a class that
            // is present but cannot be linked also counts as absent.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | UnsatisfiedLinkError | NoClassDefFoundError ignoredException) {
            // thrown by Class.forName if the optional dependency is not part of the build
        }
        return false;
    }
}
