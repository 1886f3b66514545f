/*
 * Shows the home screen modules in a RecyclerView where rows can be moved and shown or hidden, and
 * saves or discards the edits on leaving. The view model is shared under the "HOME_SCREEN_SCOPE"
 * key, and its module list and module states feed the adapter, while CardSwipeCallback passes
 * moves to the adapter as its moveListener. The back action runs saveOrDiscardChanges(false),
 * which asks through a dialog when there are unsaved changes; saving also tracks whether modules
 * were reordered or their count changed. suppressPrompt lets the navigation after the dialog pass
 * without asking again.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import java.util.function.Function

open class HomeScreenEditorFragment : TalnolorDialogFragment() {
    private var recyclerView: RecyclerView? = null

    private lateinit var adapter: HomeScreenEditorAdapter
    private lateinit var viewModel: HomeScreenViewModel

    /**
     * Module list from before editing, set from outside; while it is null, saving sends no
     * tracking event.
     */
    var originalModules: List<HomeModule>? = null

    /**
     * true once the dialog has been answered, so the following goBack skips the prompt; onResume
     * clears it.
     */
    private var suppressPrompt = false

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel = provideGlobalScopedAndroidViewModel(
            HomeScreenViewModel::class.java,
            "HOME_SCREEN_SCOPE"
        )

        setTitle(context.getString(R.string.haf_title_home_screen_editor))
        hasDefaultActions = true
        addSimpleMenuAction(R.string.haf_action_done, 0) { handleBackAction() }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no prompt shown, the fragment navigates back itself; with a prompt, the dialog
        // callback does it later. The lambda returns true in both cases.
        addBackAction {
            if (!saveOrDiscardChanges(false)) {
                FragmentUtils.navigationOf(this).goBack()
            }
            true
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The RecyclerView is built and its observers registered only on the first call; later
        // calls return the same view with the same adapter.
        if (recyclerView == null) {
            recyclerView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_home_editor, container, false) as RecyclerView
            val context = requireContext()

            val callback = CardSwipeCallback(context)
            val helper = ItemTouchHelper(callback)
            adapter = HomeScreenEditorAdapter(context, helper, recyclerView)

            val modulesLiveData = viewModel.modules
            // The adapter itself is the observer of the module list.
            modulesLiveData.observe(this, adapter)
            // States are applied only once modules are loaded. If any ordered id has no matching
            // module, the whole update is dropped, because the return leaves the observer.
            // RSS_0..RSS_3 share the id "rss": each state takes the next module of its id, as on
            // the home screen (HomeModuleAdapter), so each row stands for its own channel. The
            // states come in configured order and are placed by position, each section from its top.
            viewModel.moduleStates.observe(this) { orderedModules ->
                val modules = modulesLiveData.value?.mapTo(ArrayList()) { it.module } ?: return@observe
                orderedModules
                    .map { orderedModule ->
                        orderedModule to (modules.find { module ->
                            module.id == orderedModule.id
                        }?.also { modules.remove(it) } ?: return@observe)
                    }.sortedBy { it.first.position }.forEach { (orderedModule, module) ->
                        when (orderedModule.state) {
                            HomeModule.HomeModuleState.VISIBLE -> {
                                adapter.setItemVisible(module, orderedModule.position)
                            }
                            HomeModule.HomeModuleState.INVISIBLE -> {
                                adapter.setItemHidden(module, orderedModule.position)
                            }
                        }
                    }
            }

            callback.moveListener = adapter

            (recyclerView as RecyclerView?)?.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@HomeScreenEditorFragment.context)
                this.adapter = this@HomeScreenEditorFragment.adapter
            }

            helper.attachToRecyclerView(recyclerView)
        } else {
            (recyclerView as RecyclerView?)?.let {
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(recyclerView)
                }
            }
        }
        return recyclerView
    }

    final override fun onResume() {
        super.onResume()

        suppressPrompt = false

        Webbug.trackScreen(requireActivity(), "homescreen-editor")
    }

    // returns true if the user needs to respond
    fun saveOrDiscardChanges(save: Boolean): Boolean {
        val modules = adapter.getUnorderedModules()

        val states = adapter.getUnorderedModuleStates()

        // viewModel.hasChanges decides whether there is anything to save or ask about; with
        // suppressPrompt set nothing is checked and false is returned.
        if (!suppressPrompt) {
            val hasChanges = viewModel.hasChanges(
                modules,
                states
            )

            if (hasChanges) {
                if (save) {
                    viewModel.saveOrDiscardChanges(modules, states)

                    val modulesAfter = adapter.visibleItems
                    val originalModules = originalModules

                    if (modulesAfter != null && originalModules != null) {
                        // Example: original [A, B, C] and after [B, A, C] counts as a reorder;
                        // after [A, B] changes the count and sends both the activated and
                        // deactivated events. Same size with one module swapped for another sends
                        // neither event.
                        val isOrderOnly = modulesAfter.size == originalModules.size
                                && modulesAfter.all(originalModules::contains)
                                && modulesAfter != originalModules

                        val isModuleCountUpdated = adapter.visibleItems!!.size != originalModules.size

                        if (isOrderOnly) {
                            Webbug.trackEvent("homescreen-modules-reordered")
                        } else if (isModuleCountUpdated) {
                            // Visible and hidden titles are joined with " | ", e.g. "A | B"; the
                            // separator is skipped while the builder is still empty.
                            val sBuilder = StringBuilder()
                            adapter.visibleItems!!.forEach { module ->
                                sBuilder.append(if (sBuilder.isEmpty()) "" else " | ")
                                sBuilder.append(module.title)
                            }
                            val hBuilder = StringBuilder()
                            adapter.hiddenItems!!.forEach { module ->
                                hBuilder.append(if (hBuilder.isEmpty()) "" else " | ")
                                hBuilder.append(module.title)
                            }
                            Webbug.trackEvent(
                                "homescreen-modules-activated",
                                Webbug.Param(
                                    "active",
                                    sBuilder.toString()
                                )
                            )
                            Webbug.trackEvent(
                                "homescreen-modules-deactivated",
                                Webbug.Param(
                                    "inactive",
                                    hBuilder.toString()
                                )
                            )
                        }
                    }

                } else {
                    // suppressPrompt is set after the nested save and before pop() so the back
                    // action does not prompt again; pop() runs whatever the answer.
                    val callback: Function<Boolean, Void?> = Function { userSavedChanges: Boolean ->
                        if (userSavedChanges) {
                            saveOrDiscardChanges(true)
                        }
                        suppressPrompt = true
                        FragmentUtils.navigationOf(this).goBack()
                        null
                    }
                    // Showing the dialog returns true, so the back action leaves navigation to the
                    // callback.
                    ConfirmationDialog(
                        context = context,
                        message = R.string.haf_question_save_or_discard
                    ).show(callback)

                    return true
                }
            }
        }

        return false
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
