package app.talnolor

import androidx.lifecycle.LifecycleOwner
import de.talnolor.app.dataflow.ScopedViewModelHost

/**
 * Whether [owner] is one of the screens in [livingObservers].
 */
fun containsOwner(owner: LifecycleOwner, livingObservers: List<TalnolorDialogFragment>): Boolean =
    livingObservers.any { it === owner }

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
