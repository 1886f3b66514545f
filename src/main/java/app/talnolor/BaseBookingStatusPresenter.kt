package app.talnolor

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import android.view.View
import app.core.booking.model.BookingStatus
import de.talnolor.booking.ui.BookingStatusView

/**
 * Fills a [BookingStatusView] from a booking's usage status and the provider's state: the state's
 * text and icon and the additional text of its sub-state. Providers with their own states
 * override the lookups; without a text for the state, the state is shown as it is.
 */
open class BaseBookingStatusPresenter(private val view: BookingStatusView) {

    @ColorRes
    open fun updateStatusColor(status: UsageStatus?, state: String?) {
    }

    @StringRes
    open fun getStatusText(status: UsageStatus?, state: String?): Int = 0

    @DrawableRes
    open fun getStatusIcon(state: String?): Int = 0

    @StringRes
    open fun getAdditionalStatusText(state: String?, subState: String?): Int = 0

    fun bind(status: UsageStatus?, state: String?, subState: String?) {
        updateStatusColor(status, state)
        val text = getStatusText(status, state)
        view.stateText?.let {
            if (text != 0) it.setText(text) else it.text = state ?: ""
            it.setCompoundDrawablesRelativeWithIntrinsicBounds(getStatusIcon(state), 0, 0, 0)
            it.visibility = if (it.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val additional = getAdditionalStatusText(state, subState)
        view.additionalText?.let {
            if (additional != 0) it.setText(additional) else it.text = ""
            it.visibility = if (additional != 0) View.VISIBLE else View.GONE
        }
    }

    fun bind(status: BookingStatus) = bind(status.state, status.label, status.detail)
}
