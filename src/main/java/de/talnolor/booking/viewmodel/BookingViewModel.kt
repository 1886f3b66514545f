/*
 * Drives a booking through a chain of service calls: it fetches offers, orders the first service
 * offer, confirms the order and polls its status until it leaves the valid state, then publishes
 * the order number. Failures become ErrorDialog events on bookingError. Error codes returned by
 * placeOrder pick a specific dialog, and every other failure goes to the inherited handleError.
 * Subclasses supply offerRequestDto and may extend orderFlow or the final
 * continueOrderFlow(String). performOrderRequest and performTermsAndConditionsRequest run the flow
 * inside launchWithLoadingIndicator, while flash runs on its own in viewModelScope.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import android.text.Html
import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.booking.service.ServiceResult
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent as sendEvent
import de.talnolor.booking.R
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.OfferRequestDto
import de.talnolor.booking.service.OfferResponseDto
import de.talnolor.booking.service.OrderItemRequestDto
import de.talnolor.booking.service.OrderNumberDto
import de.talnolor.booking.service.OrderRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Base class for booking view models
 */
abstract class BookingViewModel(application: Application, service: BookingService) :
    BaseBookingViewModel(application, service) {

    /**
     * The status strings are matched against the status read by getStatus. The error strings are
     * matched against the codes in the service's error body in handleOrderRequestError.
     */
    private companion object {

        const val ORDER_VALID = "ORDER_VALID"
        const val ORDER_COMPLETED = "ORDER_COMPLETED"
        const val ORDER_FAILED = "ORDER_FAILED"

        const val AGE_VALIDATION_FAILED = "AGE_VALIDATION_FAILED"
        const val PAYMENT_DATA_MISSING = "PAYMENT_DATA_MISSING"
        const val DRIVERS_LICENSE_VALIDATION_FAILED = "DRIVERS_LICENSE_VALIDATION_FAILED"
        const val PASSPORT_VALIDATION_FAILED = "PASSPORT_VALIDATION_FAILED"
        const val TERMS_AND_CONDITION_NOT_ACCEPTED = "TERMS_AND_CONDITION_NOT_ACCEPTED"
        const val DATA_TRANSFER_NOT_ACCEPTED = "DATA_TRANSFER_NOT_ACCEPTED"
        const val TERMS_AND_CONDITION_HAS_NO_LAST_CHANGED_DATE =
            "TERMS_AND_CONDITION_HAS_NO_LAST_CHANGED_DATE"

        /**
         * Both values are in milliseconds. getStatus waits 2000 ms before retrying an unusable
         * status, and confirmOrderAndGetStatus waits 1000 ms after each confirm before it reads
         * the status.
         */
        const val GET_ORDER_STATUS_RETRY_DELAY = 2000L
        const val AFTER_CONFIRM_ORDER_DELAY = 1000L
    }

    /**
     * Subclasses override this, and their values are set only after this base class has been
     * constructed. That is why providerName reads it lazily and not in an initializer.
     */
    internal abstract val offerRequestDto: OfferRequestDto

    /**
     * The HTML is parsed once, at construction. The four action labels stay null unless a handler
     * sets them, and bookingErrorStage tells the receiver which error path built the dialog.
     */
    class ErrorDialog(
        messageHtml: String,
        messageDetails: List<String> = emptyList(),
        conditionAgreements: List<String> = emptyList(),
        val primaryAction: String? = null,
        val secondaryAction: String? = null,
        val tertiaryAction: String? = null,
        val quaternaryAction: String? = null,
        val bookingErrorStage: BookingErrorStage
    ) {
        /**
         * Each detail is prefixed with <li>, e.g. details ["a", "b"] give messageHtml +
         * "<li>a<li>b"; an empty list adds nothing, since each element carries its own
         * prefix.
         */
        val messageText: CharSequence =
            Html.fromHtml(messageHtml + messageDetails.joinToString(separator = "") { "<li>$it" })
        /**
         * Each agreement is parsed on its own, so the view gets one CharSequence per agreement, in
         * the order the handler added them.
         */
        val conditionAgreements: List<CharSequence> = conditionAgreements.map {
            Html.fromHtml(it)
        }
    }

    /**
     * These are the backing fields for orderNumber and bookingError. Only this class posts to
     * them, through sendEvent.
     */
    private val _orderNumber: MutableLiveData<Event<String>> = MutableLiveData()
    private val _bookingError: MutableLiveData<Event<ErrorDialog>> = MutableLiveData()

    /**
     * The string resource is looked up by a name built from the provider id, so provider id 7
     * looks up haf_xbook_provider_7. getIdentifier returns 0 when no such resource exists, which
     * is why only ids above 0 are used and "UNKNOWN" is the fallback. The value is computed on
     * first access and then cached.
     */
    val providerName: String by lazy {
        appContext.resources.run {
            val identifier = getIdentifier(
                "haf_xbook_provider_${offerRequestDto.providerId()}",
                "string",
                appContext.packageName
            )
            identifier.takeIf { id ->
                id > 0
            }?.run {
                appContext.getString(identifier)
            } ?: "UNKNOWN"
        }
    }

    /**
     * Takes the id of the first service offer of the first offer. A null or empty list anywhere
     * along that chain yields null, which continueOrderFlow reports as an error. The request
     * always holds exactly one item.
     */
    private fun fillOrderRequest(dto: OfferResponseDto): OrderRequest? =
        dto.offers?.firstOrNull()?.serviceOffers?.firstOrNull()?.id
            ?.let { offerId ->
                OrderRequest(items = listOf(OrderItemRequestDto(offerId)))
            }

    /**
     * Uses the same runtime lookup as providerName, but the result is not cached and the fallback
     * is an empty string. The result is formatted into the terms detail text.
     */
    private fun getTermsAndConditionsUrl(): String = appContext.resources.run {
        val identifier = getIdentifier(
            "haf_xbook_url_agb_${offerRequestDto.providerId()}",
            "string",
            appContext.packageName
        )
        identifier.takeIf { id ->
            id > 0
        }?.run {
            appContext.getString(identifier)
        } ?: ""
    }

    /**
     * Shows a generic dialog with only an OK action. It is used when the terms have no
     * last-changed date and when accepting the terms fails.
     */
    private fun handleTryAgainLaterError() {
        _bookingError.sendEvent(
            ErrorDialog(
                messageHtml = appContext.getString(R.string.haf_xbook_error_general),
                primaryAction = appContext.getString(R.string.haf_xbook_error_ok),
                bookingErrorStage = BookingErrorStage.TRY_AGAIN_LATER
            )
        )
    }

    /**
     * A detail line is added only for each code that is present, so the list holds zero to two
     * entries.
     */
    private fun handleMissingProfileDataError(errorCodes: List<String>) {
        val details = mutableListOf<String>()

        if (AGE_VALIDATION_FAILED in errorCodes) {
            details.add(appContext.getString(R.string.haf_xbook_error_details_age_validation))
        }
        if (PAYMENT_DATA_MISSING in errorCodes) {
            details.add(appContext.getString(R.string.haf_xbook_error_details_payment_data))
        }

        _bookingError.sendEvent(
            ErrorDialog(
                messageHtml = appContext.getString(R.string.haf_xbook_error_profile_incomplete, providerName),
                messageDetails = details,
                primaryAction = appContext.getString(R.string.haf_xbook_error_cancel),
                secondaryAction = appContext.getString(R.string.haf_xbook_error_retry),
                tertiaryAction = appContext.getString(R.string.haf_xbook_error_to_profile),
                bookingErrorStage = BookingErrorStage.MISSING_PROFILE_DATA
            )
        )
    }

    /**
     * The validate button goes in quaternaryAction, and secondaryAction and tertiaryAction stay
     * null.
     */
    private fun handleMissingValidationError(errorCodes: List<String>) {
        val details = mutableListOf<String>()

        if (DRIVERS_LICENSE_VALIDATION_FAILED in errorCodes) {
            details.add(appContext.getString(R.string.haf_xbook_error_details_driving_license))
        }
        if (PASSPORT_VALIDATION_FAILED in errorCodes) {
            details.add(appContext.getString(R.string.haf_xbook_error_details_passport))
        }

        _bookingError.sendEvent(
            ErrorDialog(
                messageHtml = appContext.getString(R.string.haf_xbook_error_validation, providerName),
                messageDetails = details,
                primaryAction = appContext.getString(R.string.haf_xbook_error_cancel),
                quaternaryAction = appContext.getString(R.string.haf_xbook_error_validate),
                bookingErrorStage = BookingErrorStage.MISSING_VALIDATION
            )
        )
    }

    /**
     * The details go into conditionAgreements, not messageDetails. They are therefore parsed as
     * separate agreements instead of being appended as list items.
     */
    private fun handleMissingTermsConditionsError(errorCodes: List<String>) {
        val details = mutableListOf<String>()

        if (TERMS_AND_CONDITION_NOT_ACCEPTED in errorCodes) {
            details.add(
                appContext.getString(
                    R.string.haf_xbook_error_details_terms_and_conditions,
                    providerName,
                    getTermsAndConditionsUrl()
                )
            )
        }
        if (DATA_TRANSFER_NOT_ACCEPTED in errorCodes) {
            details.add(appContext.getString(R.string.haf_xbook_error_details_data_transfer, providerName))
        }

        _bookingError.sendEvent(
            ErrorDialog(
                messageHtml = appContext.getString(R.string.haf_xbook_error_accept_conditions, providerName),
                conditionAgreements = details,
                primaryAction = appContext.getString(R.string.haf_xbook_error_cancel),
                secondaryAction = appContext.getString(R.string.haf_xbook_error_continue),
                bookingErrorStage = BookingErrorStage.MISSING_TERMS_CONDITIONS
            )
        )
    }

    /**
     * Only an ErrorException with a non-null error body is inspected, and codes that are null are
     * dropped. The order of the branches sets the priority: if the codes hold both
     * AGE_VALIDATION_FAILED and PASSPORT_VALIDATION_FAILED, only the profile dialog is sent. When
     * no known code matches, or the exception is another type, handleError gets the failure.
     */
    private fun handleOrderRequestError(failure: ServiceResult.Failure) {
        (failure.exception as? BookingService.ErrorException)?.error?.let { errorDto ->
            val errorCodes: List<String> = errorDto.errors.mapNotNull { it.code }

            when {
                // This check comes first, so it wins over every other code present.
                TERMS_AND_CONDITION_HAS_NO_LAST_CHANGED_DATE in errorCodes -> {
                    handleTryAgainLaterError()
                }
                AGE_VALIDATION_FAILED in errorCodes || PAYMENT_DATA_MISSING in errorCodes -> {
                    handleMissingProfileDataError(errorCodes)
                }
                DRIVERS_LICENSE_VALIDATION_FAILED in errorCodes || PASSPORT_VALIDATION_FAILED in errorCodes -> {
                    handleMissingValidationError(errorCodes)
                }
                TERMS_AND_CONDITION_NOT_ACCEPTED in errorCodes || DATA_TRANSFER_NOT_ACCEPTED in errorCodes -> {
                    handleMissingTermsConditionsError(errorCodes)
                }
                else -> {
                    handleError(failure)
                }
            }
        } ?: handleError(failure)
    }

    val bookingError: LiveData<Event<ErrorDialog>>
        get() = _bookingError

    /**
     * The order number as a result of a successful flow.
     */
    val orderNumber: LiveData<Event<String>>
        get() = _orderNumber

    /**
     * Get an offer for the given [offerRequestDto].
     */
    @CallSuper
    open suspend fun orderFlow() {
        // A failure here goes to the base handler, not to the code-based dialogs; only placeOrder
        // failures get those.
        val result = service.getOffers(offerRequestDto)
        if (result is ServiceResult.Failure) {
            handleError(result)
        } else if (result is ServiceResult.Success) {
            continueOrderFlow(result.value)
        }
    }

    /**
     * The continueOrderFlow overloads are chosen by argument type. OfferResponseDto places the
     * order, OrderNumberDto confirms it, and String publishes the number.
     */
    suspend fun continueOrderFlow(dto: OfferResponseDto) {
        val requestData = fillOrderRequest(dto) ?: run {
            handleError("Error while retrieving offers.")
            return
        }

        val result = service.placeOrder(requestData)
        if (result is ServiceResult.Failure) {
            handleOrderRequestError(result)
        } else if (result is ServiceResult.Success) {
            continueOrderFlow(result.value)
        }
    }

    /**
     * A null order number ends the flow with an error before any confirm call is made.
     */
    suspend fun continueOrderFlow(dto: OrderNumberDto) {
        val orderNumber = dto.orderNumber ?: run {
            handleError("Invalid order number.")
            return
        }

        if (confirmOrderAndGetStatus(orderNumber)) {
            continueOrderFlow(orderNumber)
        } else {
            handleError("Getting order status failed.")
        }
    }

    /**
     * This is the last step of the flow. An override that does not call super never emits
     * orderNumber.
     */
    open suspend fun continueOrderFlow(orderNumber: String) {
        _orderNumber.sendEvent(orderNumber)
    }

    /**
     * The loop confirms, waits, reads the status and repeats while the status is ORDER_VALID. The
     * result of confirmOrder is ignored, and only the polled status decides. For example, VALID
     * then COMPLETED makes two confirm calls and returns true, while VALID then FAILED returns
     * false. There is no cap on the number of rounds.
     */
    suspend fun confirmOrderAndGetStatus(orderNumber: String): Boolean {
        var orderStatus: String
        do {
            service.confirmOrder(orderNumber)
            delay(AFTER_CONFIRM_ORDER_DELAY)
            orderStatus = getStatus(orderNumber)
        } while (orderStatus == ORDER_VALID)
        return orderStatus == ORDER_COMPLETED
    }

    /**
     * A failed call, a null status or any unknown string is retried every 2000 ms with no limit.
     * So this suspends until one of the three known statuses arrives or the coroutine is
     * cancelled.
     */
    suspend fun getStatus(orderNumber: String): String {
        do {
            val result = service.getOrderStatus(orderNumber)
            val status = (result as? ServiceResult.Success)?.value?.status
            if (status != null && (status == ORDER_COMPLETED || status == ORDER_VALID || status == ORDER_FAILED)) {
                return status
            }
            delay(GET_ORDER_STATUS_RETRY_DELAY)
        } while (true)
    }

    /**
     * Perform the order request. This will include the order flow as well as getting the order status
     * and error handling.
     */
    fun performOrderRequest() {
        // orderFlow is open and marked @CallSuper, so a subclass override runs here as well.
        launchWithLoadingIndicator {
            orderFlow()
        }
    }

    /**
     * Perform the terms and conditions request and handle the result.
     */
    fun performTermsAndConditionsRequest(termsAccepted: Boolean, dataTransferAccepted: Boolean) {
        // On success the whole flow restarts from getOffers, so an acceptance is followed by a
        // fresh order attempt.
        launchWithLoadingIndicator {
            val result = service.acceptTermsAndConditions(termsAccepted, dataTransferAccepted)
            if (result is ServiceResult.Failure) {
                handleTryAgainLaterError()
            } else if (result is ServiceResult.Success) {
                orderFlow()
            }
        }
    }

    /**
     * Flash the vehicle of the given [offerRequestDto].
     */
    fun flash() = viewModelScope.launch {
        // This runs without the loading indicator, and the service result is not used. flash
        // returns the launched Job.
        service.flashVehicle(
            offerRequestDto.providerId(),
            offerRequestDto.vehicleId()
        )
    }
}
