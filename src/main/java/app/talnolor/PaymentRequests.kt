package app.talnolor

import android.app.Activity
import de.talnolor.ticketing.PaymentService

/**
 * Pays [referenceKey] with [service] (the payment request [requestString] of the web ticketing page)
 * and hands the payment's result (its transaction id or the failure) to [listener].
 */
suspend fun requestPayment(
    listener: Callback<Result<Any?>>,
    service: PaymentService,
    activity: Activity,
    referenceKey: String,
    requestString: String
) {
    listener.onResult(service.pay_BWLJW6A(activity, referenceKey, requestString))
}

/** Hands to [listener] whether the user can pay the tariff [tariffData] with [service]. */
suspend fun requestPaymentAvailability(listener: Callback<Boolean>, service: PaymentService, tariffData: String) {
    listener.onResult(service.testPaymentAvailable(tariffData))
}
