/*
 * Implements the payment service on top of Google Pay. onCreate builds a PaymentsClient for the
 * production or test environment chosen by a boolean resource, and it must run first because the
 * lateinit client is read by both other calls. Paying parses the JSON request, hands the activity
 * a PaymentResultListener and starts the Wallet flow. The coroutine stays suspended until that
 * listener sees the matching activity result and resumes it with the payment data JSON or a
 * failure. The readiness check suspends on the client's isReadyToPay task and yields false if that
 * task does not succeed.
 */
package de.talnolor.googlepay

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.Wallet.WalletOptions.Builder
import com.google.android.gms.wallet.WalletConstants

import de.talnolor.android.R
import de.talnolor.ticketing.PaymentService

import app.talnolor.ActivityResultListener
import app.talnolor.GooglePayListener

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Tags the Wallet activity launch so that onActivityResult can pick out its own result.
 */
private const val PAYMENT_REQUEST_CODE = 4711

class GooglePayService : PaymentService {
    private lateinit var walletClient: PaymentsClient

    override fun getPaymentServiceKey(): String = "googlepay"

    override fun onCreate(context: Context) {
        val environment = if (context.resources.getBoolean(R.bool.haf_googlepay_use_production_environment)) {
            WalletConstants.ENVIRONMENT_PRODUCTION
        } else {
            WalletConstants.ENVIRONMENT_TEST
        }

        val walletOptions = Builder().setEnvironment(environment).build()
        walletClient = Wallet.getPaymentsClient(context, walletOptions)
    }

    override suspend fun pay_BWLJW6A(activity: Activity, ticketId: String, payload: String): Result<String> {
        val request = PaymentDataRequest.fromJson(payload)
        return suspendCoroutine { continuation ->
            var listener = activity as? GooglePayListener
            listener?.onPaymentError(PaymentResultListener(listener, continuation))
            if (listener == null) {
                continuation.resume(Result.failure(RuntimeException("non-valid activity")))
            } else {
                // resolveTask starts the Wallet UI from the activity, and the outcome comes back
                // through the activity's onActivityResult with this request code.
                AutoResolveHelper.resolveTask(walletClient.loadPaymentData(request), activity, PAYMENT_REQUEST_CODE)
            }
        }
    }

    /**
     * Checks whether the user can pay with one of the payment methods of the request.
     *
     * @param requestData is an [IsReadyToPayRequest] in JSON format.
     * @return whether paying is possible; false if the check failed.
     */
    override suspend fun testPaymentAvailable(requestData: String): Boolean {
        return suspendCoroutine { continuation ->
            val request = IsReadyToPayRequest.fromJson(requestData)
            walletClient.isReadyToPay(request)
                .addOnCompleteListener(TaskCompletionListener<Boolean>(continuation))
        }
    }

    class PaymentResultListener(
        private val activity: GooglePayListener,
        private val cont: Continuation<Result<String>>
    ) :
        ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Results carrying other request codes are ignored and leave the coroutine suspended.
            if (requestCode == PAYMENT_REQUEST_CODE) {
                activity.onPaymentResult(this)
                // RESULT_OK yields the PaymentData as JSON and fails if the data is missing.
                // Cancellation fails, and any other code takes the Status message from the intent
                // when one is present.
                val result: Result<String> = when (resultCode) {
                    Activity.RESULT_OK -> data?.let { PaymentData.getFromIntent(it) }?.toJson()?.let { Result.success(it) }
                        ?: Result.failure(RuntimeException("missing or invalid payment result data"))

                    Activity.RESULT_CANCELED -> Result.failure(RuntimeException("payment process canceled"))
                    else -> AutoResolveHelper.getStatusFromIntent(data)?.let {
                        Result.failure<String>(RuntimeException("error in payment process: ${it.statusMessage}"))
                    } ?: Result.failure(RuntimeException("unknown error in payment process"))
                }
                cont.resume(result)
            }
        }
    }

}
