package app.talnolor

import androidx.lifecycle.LifecycleOwner
import de.talnolor.app.dataflow.ScopedViewModelHost

/**
 * Whether [owner] is one of the screens in [livingObservers], or a part (child fragment) of one.
 */
fun containsOwner(owner: LifecycleOwner, livingObservers: List<TalnolorDialogFragment>): Boolean =
    livingObservers.any { it === owner } ||
        (owner as? androidx.fragment.app.Fragment)?.parentFragment?.let { containsOwner(it, livingObservers) } == true

/**
 * Matches the view model scopes of which no owner is among the living screens any more.
 */
class ScopeEntryFilter(private val livingObservers: List<TalnolorDialogFragment>) :
        (Map.Entry<String, ScopedViewModelHost.Scope>) -> Boolean {

    override fun invoke(entry: Map.Entry<String, ScopedViewModelHost.Scope>): Boolean {
        val gone = entry.value.owners.none { owner -> containsOwner(owner, livingObservers) }
        // A dropped scope's view models are cleared, as when its last owner is destroyed.
        if (gone) {
            entry.value.store.clear()
        }
        return gone
    }
}
