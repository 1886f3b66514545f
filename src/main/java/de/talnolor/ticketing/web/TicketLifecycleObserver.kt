/*
 * Base for screen helpers: start() adds the helper as an observer of the screen's lifecycle,
 * stop() removes it, and overrides must call super to keep that.
 */
package de.talnolor.ticketing.web

import android.app.Activity
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import app.talnolor.TicketWebScreen

abstract class TicketLifecycleObserver(context: FragmentActivity, protected val screen: TicketWebScreen) :
    LifecycleObserver {

    protected val activity: Activity = context

    @CallSuper
    open fun start() {
        screen.lifecycle.addObserver(this)
    }

    @CallSuper
    open fun stop() {
        screen.lifecycle.removeObserver(this)
    }

}
