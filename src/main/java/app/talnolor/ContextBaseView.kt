package app.talnolor

import android.content.Context

/**
 * Opens ContextBaseView for subclassing.
 */
open class ContextBaseView(context: Context) : EmobilContext(context)
