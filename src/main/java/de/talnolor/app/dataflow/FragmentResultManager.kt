/*
 * Keeps one fragment result listener per request key and delivers each result right away if that
 * listener's owner is at least STARTED; otherwise it holds the result until the owner next reaches
 * ON_START. Each LifecycleListener is both the stored map entry and an observer on its owner's
 * lifecycle, so registering, destroying or replacing a key has to keep the map and the observers
 * in step. The pending-results map is shared between dispatchResult and the observers' ON_START
 * handling. prune drops entries whose dialog-fragment owners are gone and moves the survivors onto
 * their owner's current lifecycle.
 */
package de.talnolor.app.dataflow

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.fragment.app.FragmentResultListener
import app.talnolor.TalnolorDialogFragment
import app.talnolor.LivingObserverPruner
import app.talnolor.containsOwner
import app.talnolor.removeMatching
import java.util.Collections

object FragmentResultManager : LivingObserverPruner {
    private val listeners: MutableMap<String, LifecycleListener> = Collections.synchronizedMap(mutableMapOf())
    private val results: MutableMap<String, Bundle> = Collections.synchronizedMap(mutableMapOf())

    @Synchronized
    fun registerListener(
        requestKey: String,
        lifecycleOwner: LifecycleOwner,
        listener: FragmentResultListener
    ) {
        val lifecycleListener = LifecycleListener(
            requestKey = requestKey,
            lifecycleOwner = lifecycleOwner,
            listener = listener
        )
        // put returns the listener this key held before, or null. The new observer is added first
        // and the old one is then detached, so at most one observer per key stays registered.
        // Adding an observer to an already started lifecycle replays ON_START, which hands over a
        // result that was waiting.
        listeners.put(
            requestKey,
            lifecycleListener
        ).also {
            lifecycleOwner.lifecycle.addObserver(lifecycleListener)
        }.apply {
            this?.let {
                it.detach()
            }
        }
    }

    @Synchronized
    fun dispatchResult(
        requestKey: String,
        result: Bundle
    ) {
        // A held result is keyed only by request key, so a second dispatch before delivery
        // replaces the first. For example, results A then B for "k" while stopped give only B on
        // the next start.
        listeners.get(requestKey).let { listenerWrapper ->
            if (listenerWrapper != null && listenerWrapper.lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                listenerWrapper.listener.onFragmentResult(
                    requestKey,
                    result
                )
            } else {
                // Kept until a listener for this key is started
                results.put(requestKey, result)
            }
        }
    }

    @Synchronized
    override fun prune(livingObservers: ArrayList<TalnolorDialogFragment>) {
        // Entries whose owner is a dialog fragment no longer among the living ones are dropped and
        // detached here; the remaining ones are moved onto their owner's current lifecycle below.
        listeners.entries.removeMatching { (_, listener) ->
            val isAlive = listener.lifecycleOwner !is TalnolorDialogFragment || containsOwner(listener.lifecycleOwner, livingObservers)

            if (!isAlive) {
                listener.lifecycleOwner.lifecycle.removeObserver(listener)
            }

            !isAlive
        }

        listeners.entries.iterator().let { iterator ->
            while (iterator.hasNext()) {
                iterator.next().value.rebindLifecycle()
            }
        }
    }

    private class LifecycleListener(
        val requestKey: String,
        val lifecycleOwner: LifecycleOwner,
        val listener: FragmentResultListener
    ) : LifecycleEventObserver {
        /**
         * Tracks the lifecycle this observer was last added to, which rebindLifecycle may change
         * from the one it started on.
         */
        private var currentLifecycle = lifecycleOwner.lifecycle

        // Removes this observer from the lifecycle it was last added to
        fun detach() {
            currentLifecycle.removeObserver(this)
        }

        // Moves this observer to the dialog fragment's current lifecycle if it has changed
        fun rebindLifecycle() {
            lifecycleOwner.let {
                if (it is TalnolorDialogFragment && currentLifecycle != it.lifecycle) {
                    currentLifecycle.removeObserver(this)
                    currentLifecycle = it.lifecycle.also { activeLifecycle ->
                        activeLifecycle.addObserver(this)
                    }
                }
            }
        }

        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // remove takes the result and clears it at once, so a held result is delivered
                    // at most once.
                    results.remove(requestKey)?.let {
                        listener.onFragmentResult(
                            requestKey,
                            it
                        )
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    // A dialog fragment that is not showing as a dialog keeps its entry and
                    // observer through ON_DESTROY, leaving it for prune to rebind or drop.
                    if (source is TalnolorDialogFragment && !source.showsDialog) {
                        return
                    }

                    lifecycleOwner.lifecycle.removeObserver(this)
                    listeners.remove(requestKey)
                }

                else -> {}
            }
        }
    }
}
