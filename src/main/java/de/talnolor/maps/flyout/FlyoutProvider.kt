/*
 * Base for content shown in a map flyout, with subclasses supplying its type, views and fragment.
 * It is its own LifecycleOwner: STARTED when built, RESUMED by onResume and DESTROYED by close.
 * The flyout field links it to its host, and releaseProvider, suspendProvider and dispose act only
 * while this provider is that host's active one. Collapse, expand and close events are sent
 * through Webbug, gated by shouldTrack.
 */
package de.talnolor.maps.flyout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.tracking.Webbug
import app.talnolor.NonDraggableFlyoutProvider
import java.util.Locale

/**
 * A class displaying information to the map in a flyout. The content is represented by the [contentView].
 */
abstract class FlyoutProvider(val context: Context) : LifecycleOwner {

    abstract fun getType(): FlyoutType
    abstract fun isExpandable(): Boolean
    abstract fun getContentView(): View
    abstract fun getHeaderView(): View?

    open fun getDefaultState(): Flyout.ExpandHeightConstraint =
        Flyout.ExpandHeightConstraint.DEFAULT

    /**
     * While null, releaseProvider, suspendProvider and dispose do nothing.
     */
    var flyout: Flyout? = null

    abstract fun getFragment(): Fragment?

    val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Final, so subclasses cannot return any lifecycle other than lifecycleRegistry.
     */
    final override val lifecycle: Lifecycle get() = lifecycleRegistry

    /**
     * Property initializers and init blocks run in source order, so this works only because
     * lifecycleRegistry is declared above it.
     */
    init {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    /**
     * Passes itself to the flyout's updateContent only when it is the flyout's active provider;
     * otherwise nothing happens.
     */
    @MainThread
    fun releaseProvider() {
        flyout?.apply {
            if (getActiveProvider() == this@FlyoutProvider) {
                updateContent(this@FlyoutProvider)
            }
        }
    }

    @MainThread
    fun suspendProvider() {
        flyout?.apply {
            if (getActiveProvider() == this@FlyoutProvider) {
                updateHeader(this@FlyoutProvider)
            }
        }
    }

    /**
     * Each step checks getActiveProvider again, so a later step runs only if this provider is
     * still active at that point.
     */
    @MainThread
    fun dispose() {
        suspendProvider()
        releaseProvider()
        flyout?.apply {
            if (getActiveProvider() == this@FlyoutProvider) {
                updateFooter(this@FlyoutProvider)
            }
        }
    }

    abstract fun createView(parent: ViewGroup): View?

    /** The flyout's header: the provider's content view, shown while the provider is. */
    val staticHeader: View
        get() = getContentView()

    /** The part shown when the flyout is expanded, made for the flyout's container. */
    fun getExpandedContent(parent: ViewGroup): View? = createView(parent)

    /**
     * CallSuper: overrides must call super, or the lifecycle never reaches RESUMED.
     */
    @CallSuper
    open fun onResume(source: LifecycleOwner) {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * Codes used in this class: 1 expanded, 2 collapsed, 3 closed. Every event is tracked unless a
     * subclass overrides this.
     */
    open fun shouldTrack(event: Int): Boolean {
        return true
    }

    open fun trackCollapsed() {
        if (shouldTrack(2)) {
            Webbug.trackEvent("mapflyout-collapsed")
        }
    }

    open fun trackExpanded() {
        if (shouldTrack(1)) {
            Webbug.trackEvent("mapflyout-expanded")
        }
    }

    /**
     * Tracks the close first, then moves the lifecycle to DESTROYED; overrides must call super for
     * both to happen.
     */
    @CallSuper
    open fun close(animated: Boolean, immediate: Boolean) {
        if (shouldTrack(3)) {
            Webbug.trackEvent("mapflyout-closed")
        }
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    /**
     * By default false only for NonDraggableFlyoutProvider subclasses.
     */
    open fun canDrag(): Boolean {
        return this !is NonDraggableFlyoutProvider
    }

    /**
     * Lowercases the enum constant name using the device's default locale.
     */
    open fun getTypeName(): String {
        return getType().name.lowercase(Locale.getDefault())
    }

    open fun onDetached() {
        // Do nothing by default
    }

}
