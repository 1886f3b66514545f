package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.ticketing.PaymentService;

import java.util.Collections;
import java.util.List;

/**
 * Holds what the application sets up at start for the rest of the app: the holder of the app's
 * context and the payment services named in the string resources.
 */
public final class AppRegistry {

    private static volatile ContextHolder contextHolder;

    private static volatile List<PaymentService> paymentServices = Collections.emptyList();

    private AppRegistry() {
    }

    @Nullable
    public static ContextHolder getContextHolder() {
        return contextHolder;
    }

    public static void setContextHolder(@NonNull ContextHolder holder) {
        contextHolder = holder;
    }

    /** The payment services of the app, started (onCreate) when they were set. */
    @NonNull
    public static List<PaymentService> getPaymentServices() {
        return paymentServices;
    }

    public static void setPaymentServices(@NonNull List<PaymentService> services) {
        paymentServices = Collections.unmodifiableList(services);
    }
}
