/*
 * Holds either a ScopeBlock or a PendingLifecycleHolder; complete needs the holder form, hands it
 * the component, runs and clears its pending actions, then drops saved state.
 */
package app.talnolor

public class ScopeBuilder {
    @JvmField
    public var scope: Any

    public constructor(block: ScopeBlock) {
        scope = block
    }

    public constructor(holder: PendingLifecycleHolder) {
        scope = holder
    }

    public fun complete(component: ScopeComponent) {
        // A builder made from a ScopeBlock throws ClassCastException here.
        val holder = scope as PendingLifecycleHolder
        holder._component = component
        holder.pending.forEach { it.execute() }
        holder.pending.clear()
        holder._savedState = null
    }
}
