package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList

/**
 * State of the home screen shared by its screens (scope HOME_SCREEN_SCOPE): the screens listening
 * for module changes, whether modules show an error, and the description under the edit button
 * (hidden while null), and the configured modules (HOME_MODULES) with the user's order and choice.
 */
class HomeScreenViewModel(application: Application) : AndroidViewModel(application) {

    val listeners: MutableList<HomeModuleObserver> = CopyOnWriteArrayList()

    val errorVisible = MutableLiveData(false)

    val descriptionText = MutableLiveData<CharSequence?>(null)

    /** The configured modules in their configured order. */
    val modules = MutableLiveData(
        HomeModuleRegistry.resolveModules(AppMainConfig.instance.getStringArray("HOME_MODULES", "").asList())
            .map { ModuleItem(it) }
    )

    /** The user's saved choice (store "homescreen"), kept across starts. */
    private val store = AppConstants.getStore("homescreen")

    /** Where each module stands and whether it is shown; until the user saves a choice all are shown in configured order. */
    val moduleStates = MutableLiveData(
        store.get("moduleStates")?.let { Gson().fromJson(it, Array<OrderedModule>::class.java).asList() }
            ?: modules.value!!.mapIndexed { i, item -> OrderedModule(item.module.id, HomeModule.HomeModuleState.VISIBLE, i) }
    )

    /** Whether the editor's states differ from the saved ones. */
    fun hasChanges(modules: List<HomeModule>, states: List<OrderedModule>): Boolean = states != moduleStates.value

    /** Keeps the editor's states and lets the home screens set up their modules again. */
    fun saveOrDiscardChanges(modules: List<HomeModule>, states: List<OrderedModule>) {
        moduleStates.value = states
        store.put("moduleStates", Gson().toJson(states))
        listeners.forEach { it.refreshModuleViews() }
    }

    /** A configured module as listed in the editor. */
    class ModuleItem(@JvmField val module: HomeModule)

    /** A module's place within its section (shown or hidden). */
    data class OrderedModule(val id: String, val state: HomeModule.HomeModuleState, val position: Int)
}
