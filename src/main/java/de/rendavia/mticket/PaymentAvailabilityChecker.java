/*
 * Checks a list of payment type names in order and reports the first one that is not available.
 * Each type's AvailabilityResult is cached by name, so repeated checks skip the platform and
 * backend queries until clearCache is called. findReasonCode returns the failing code and records
 * its message resource, which getReasonMessage then turns into text.
 */
package de.rendavia.mticket;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.customtabs.CustomTabsHelper;
import de.rendavia.mticket.googlepay.GooglePayAccessor;
import de.rendavia.mticket.internal.SdkDetector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentAvailabilityChecker {

    @NonNull
    private final Context context;

    @NonNull
    private final Map<String, AvailabilityResult> resultCache = new HashMap<>();

    /**
     * Holds a string resource id rather than a code; zero means there is no message.
     */
    private int reasonCode;

    public PaymentAvailabilityChecker(@NonNull Context context) {
        this.context = context;
    }

    public int findReasonCode(@Nullable List<String> allowedPaymentTypes) {
        int code = 0;
        // Reset first so that a message from an earlier failing call does not carry over into this
        // one.
        reasonCode = code;
        if (allowedPaymentTypes == null || allowedPaymentTypes.isEmpty()) {
            return code;
        }
        for (String paymentType : allowedPaymentTypes) {
            AvailabilityResult result = resultCache.get(paymentType);
            if (result == null) {
                if ("browser".equals(paymentType)) {
                    result = new CustomTabsHelper().checkAvailability(context);
                } else if ("magnes".equals(paymentType)) {
                    final int code1 = BackendRegistry.getActiveBackend().isMagnesEnabled() && SdkDetector.isClassPresent("com.paypal.android.lib.riskcomponent.RiskComponent") ? 0 : 3;
                    result = new AvailabilityResult(code1);
                } else if ("MobilePay-App".equals(paymentType)) {
                    result = new AvailabilityResult(3);
                } else if ("google_pay_card".equals(paymentType)) {
                    int googlePlayAvailability = GooglePayAccessor.getGooglePlayAvailability(context);
                    if (googlePlayAvailability == 0) {
                        if (GooglePayAccessor.getInstance(context).isReady()) {
                            result = new AvailabilityResult(0);
                        } else {
                            result = new AvailabilityResult(3);
                        }
                    } else {
                        // Any non-zero Google Play availability value is used directly as the
                        // result code.
                        result = new AvailabilityResult(GooglePayAccessor.getGooglePlayAvailability(context));
                    }
                } else {
                    // Unrecognized type names get code 1.
                    result = new AvailabilityResult(1);
                }
                resultCache.put(paymentType, result);
            }
            // The first failing type ends the loop. For example, ["browser", "magnes"] with the
            // browser available and Magnes disabled returns 3 and stores the default resource from
            // AvailabilityResult; any types after it are not checked.
            if (result.getCode() != 0) {
                reasonCode = result.getMessageResId();
                return result.getCode();
            }
        }
        return 0;
    }

    @Nullable
    public CharSequence getReasonMessage() {
        return reasonCode == 0 ? null : context.getText(reasonCode);
    }

    public void clearCache() {
        resultCache.clear();
    }

}
