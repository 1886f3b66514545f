/*
 * Derives display values from one order LiveData. Most properties pass the order through
 * extractTaxiInfo, which reads the taxi details of the first order item, and turn empty strings
 * into null. The two boolean flags map the phone number and message LiveData in turn, so they
 * follow every order change. As with any map transformation, nothing is recomputed unless
 * something observes it.
 */
package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

class OrderLiveDataMapper(context: Context, orderLiveData: MutableLiveData<Order?>)
{
    val appContext: Context = context

    val bookingPhoneNumber: LiveData<String?> = orderLiveData.map {
        // takeIf turns both null and "" into null, so hasBookingPhoneNumber is false for either.
        extractTaxiInfo(it)?.hotline.takeIf { p -> p?.isNotEmpty() == true }
    }

    val firstLine: LiveData<String?> = orderLiveData.map {
        extractTaxiInfo(it)?.firstLine.takeIf { l -> l?.isNotEmpty() == true }
    }

    val startTime: LiveData<String?> = orderLiveData.map { it2 ->
        extractTaxiInfo(it2)?.startTime
    }

    /**
     * Lists every order state in order, e.g. ["NEW", "PAID"] gives "NEW, PAID"; no states gives
     * "". (The tree's order has one state, its status.)
     */
    val statesLabel: LiveData<String> = orderLiveData.map { it3 ->
        listOfNotNull(it3?.orderResponseDto?.status).joinToString(", ")
    }

    val itemsLabel: LiveData<String?> = orderLiveData.map {
        extractTaxiInfo(it)?.secondLine.takeIf { l -> l?.isNotEmpty() == true }
    }

    val hotline: LiveData<String?> = orderLiveData.map {
        val stuff = extractTaxiInfo(it)
        val hotline = stuff?.hotline

        // An empty hotline hides the whole label, prefix included.
        if(hotline.isNullOrEmpty())
            return@map null
        // For example, prefix "Hotline" and number "123" give "Hotline:\n123".
        return@map stuff.hotlinePrefix+ ":\n"+hotline
    }

    val bookingMessageText: LiveData<String?> = orderLiveData.map {
        // Only the last booking message is shown; an empty list gives null.
        extractTaxiInfo(it)?.bookingMessages?.lastOrNull()?.text
    }

    val hasBookingPhoneNumber: LiveData<Boolean> = bookingPhoneNumber.map {
        !it.isNullOrEmpty()
    }

    val hasBookingMessage: LiveData<Boolean> = bookingMessageText.map {
        // An empty message text still counts as present, unlike the phone number check.
        it!=null
    }

    val endTime: LiveData<String?> = orderLiveData.map {
        extractTaxiInfo(it)?.endTime
    }

    companion object{
        // Taxi details are taken from the first order item, if it is a taxi item
        fun extractTaxiInfo(rt:Order?) :TaxiOrderInfo?
        {
            // An order with no items gives null, and later items are never looked at.
            return rt?.orderResponseDto?.items?.firstOrNull()?.let {
                it.taxi
            }
        }

    }

}
