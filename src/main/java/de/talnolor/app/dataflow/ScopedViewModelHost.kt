/*
 * Gives owners that share a scope key one common ViewModelStore and clears that store when its
 * last tracked owner is destroyed. getScopeStore creates the scope on first use and adds a destroy
 * observer for each new owner. onDestroy removes that owner and drops the scope once no owners
 * remain. onCleared clears every store when this host ViewModel goes away, and prune removes the
 * entries matched by ScopeEntryFilter.
 */
package de.talnolor.app.dataflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import app.talnolor.TalnolorDialogFragment
import app.talnolor.LivingObserverPruner
import app.talnolor.ScopeEntryFilter
import app.talnolor.removeMatching

class ScopedViewModelHost : ViewModel(), LivingObserverPruner {
    private val scopes = mutableMapOf<String, Scope>()

    // ViewModel store shared by all owners of one scope
    data class Scope(
        val owners: MutableSet<LifecycleOwner> = mutableSetOf(),
        val store: ViewModelStore = ViewModelStore()
    )

    @Synchronized
    override fun prune(livingObservers: ArrayList<TalnolorDialogFragment>) {
        scopes.entries.removeMatching(ScopeEntryFilter(livingObservers))
    }

    @Synchronized
    fun getScopeStore(
        owner: LifecycleOwner,
        scopeKey: String
    ): ViewModelStore {
        owner.toString()

        scopes.getOrPut(scopeKey) {
            Scope()
        }.apply {
            val added = owners.add(owner)

            // The observer is only added when the owner is new to this scope, so repeat calls
            // don't stack observers. A dialog fragment that is not showing as a dialog gets no
            // observer, so onDestroy never removes it from owners.
            if (added && (owner !is TalnolorDialogFragment || owner.showsDialog)) {
                owner.lifecycle.addObserver(
                    LifecycleScopedSubscriber(
                        owner = owner,
                        scope = scopeKey
                    )
                )
            }

            return store
        }
    }

    final override fun onCleared() {
        super.onCleared()

        scopes.values.iterator().let { iterator ->
            while (iterator.hasNext()) {
                iterator.next().store.clear()
            }
        }

        scopes.clear()
    }

    inner class LifecycleScopedSubscriber(
        val owner: LifecycleOwner,
        val scope: String
    ) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Locks on the host, the same monitor its @Synchronized methods use, so scope changes
            // stay serialized.
            synchronized(this@ScopedViewModelHost) {
                owner.toString()

                scopes[scope]?.apply {
                    owners.remove(owner)
                    // With owners A and B on scope "x", destroying A leaves {B} and the store
                    // stays alive. Destroying B then clears the store and removes "x".
                    if (owners.isEmpty()) {
                        store.clear()
                        scopes.remove(scope)
                    }
                }
            }
        }
    }
}
