package app.talnolor

import android.content.Context

/**
 * Opens BookingFormatterBase for subclassing.
 */
open class BookingFormatterBase(context: Context) : EmobilContext(context)
