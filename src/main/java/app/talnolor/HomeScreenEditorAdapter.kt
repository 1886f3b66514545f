package app.talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R

/**
 * The rows of the home screen editor: at 0 the header of the shown modules, then the shown
 * modules, then the header of the hidden modules (at visibleItems.size + 1), then the hidden ones.
 * Moving a module across the hidden header shows or hides it.
 */
class HomeScreenEditorAdapter(
    private val context: Context,
    private val touchHelper: ItemTouchHelper,
    private val recyclerView: RecyclerView?
) : RecyclerView.Adapter<HomeScreenEditorViewHolder>(), Observer<List<HomeScreenViewModel.ModuleItem>> {

    val visibleItems: MutableList<HomeModule> = ArrayList()

    val hiddenItems: MutableList<HomeModule> = ArrayList()

    /** The configured modules in their configured order. */
    private var modules: List<HomeModule> = emptyList()

    /** A new module list shows every module until the saved states are applied. */
    @SuppressLint("NotifyDataSetChanged")
    override fun onChanged(value: List<HomeScreenViewModel.ModuleItem>) {
        visibleItems.clear()
        hiddenItems.clear()
        modules = value.mapTo(visibleItems) { it.module }.toList()
        notifyDataSetChanged()
    }

    fun setItemVisible(module: HomeModule, position: Int) = place(module, visibleItems, position)

    fun setItemHidden(module: HomeModule, position: Int) = place(module, hiddenItems, position)

    @SuppressLint("NotifyDataSetChanged")
    private fun place(module: HomeModule, list: MutableList<HomeModule>, position: Int) {
        visibleItems.remove(module)
        hiddenItems.remove(module)
        list.add(position.coerceIn(0, list.size), module)
        notifyDataSetChanged()
    }

    /** The module at an adapter position, or null for a section header or an unbound position. */
    private fun moduleAt(position: Int): HomeModule? = when {
        position in 1..visibleItems.size -> visibleItems[position - 1]
        position - visibleItems.size - 2 in hiddenItems.indices -> hiddenItems[position - visibleItems.size - 2]
        else -> null
    }

    /** Moves the module at [from] so that it stands at [to]; headers stay where the modules leave them. */
    fun onItemMove(from: Int, to: Int) {
        val module = moduleAt(from) ?: return
        val target = to.coerceIn(1, itemCount - 1)
        if (!visibleItems.remove(module)) hiddenItems.remove(module)
        // With the module taken out, the hidden header stands at visibleItems.size + 1.
        if (target <= visibleItems.size + 1) {
            visibleItems.add(target - 1, module)
        } else {
            hiddenItems.add(target - visibleItems.size - 2, module)
        }
        notifyItemMoved(from, target)
        // The add/remove icon of the moved row changes with its section.
        notifyItemChanged(target)
    }

    fun getUnorderedModules(): List<HomeModule> = visibleItems + hiddenItems

    /**
     * In the configured order, so that the n-th state of an id is that of the n-th module of the id
     * (RSS_0..RSS_3 share the id "rss").
     */
    fun getUnorderedModuleStates(): List<HomeScreenViewModel.OrderedModule> = modules.map { m ->
        if (m in visibleItems) HomeScreenViewModel.OrderedModule(m.id, HomeModule.HomeModuleState.VISIBLE, visibleItems.indexOf(m))
        else HomeScreenViewModel.OrderedModule(m.id, HomeModule.HomeModuleState.INVISIBLE, hiddenItems.indexOf(m))
    }

    override fun getItemCount(): Int = visibleItems.size + hiddenItems.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeScreenEditorViewHolder =
        HomeScreenEditorViewHolder(
            LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_home_screen_editor_item, parent, false)
        )

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: HomeScreenEditorViewHolder, position: Int) {
        val module = moduleAt(position)
        holder.sectionItemView.visibility = if (module == null) android.view.View.VISIBLE else android.view.View.GONE
        holder.moduleItemView.visibility = if (module == null) android.view.View.GONE else android.view.View.VISIBLE
        if (module == null) {
            val hiddenHeader = position > 0
            holder.sectionTitleView.setText(
                if (hiddenHeader) R.string.haf_home_screen_editor_section_hidden else R.string.haf_home_screen_editor_section_visible
            )
            holder.sectionDescriptionView.text =
                if (hiddenHeader) context.getString(R.string.haf_home_screen_editor_section_hidden_description) else ""
            return
        }
        holder.moduleTitleView.text = module.title.get(context)
        holder.moduleHandleView.setImageResource(R.drawable.haf_ic_drag_and_drop)
        holder.moduleHandleView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(holder)
            false
        }
        holder.moduleAddRemoveView.setImageResource(
            if (position <= visibleItems.size) android.R.drawable.ic_delete else android.R.drawable.ic_input_add
        )
        // Tapping moves the module to the hidden header's place: a shown one becomes the first
        // hidden, a hidden one the last shown.
        holder.moduleAddRemoveView.setOnClickListener { onItemMove(holder.bindingAdapterPosition, visibleItems.size + 1) }
    }
}
