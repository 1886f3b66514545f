package app.talnolor

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import de.talnolor.app.menu.entries.IconizedMenuEntry
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.app.menu.entries.TextualMenuEntry
import de.talnolor.ui.bottomnavigation.BottomNavigationBar

/**
 * Observer whose index selects what it does with each new value; the target is cast per index.
 * 14: the entries of a bottom navigation bar changed; the bar gets one tab per entry.
 */
class BottomNavigationEntriesObserver(@JvmField val target: Any, @JvmField val index: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (index) {
            14 -> {
                val bar = target as BottomNavigationBar
                @Suppress("UNCHECKED_CAST")
                val entries = value as List<NavigationMenuEntry>?
                bar.removeAllViews()
                bar.tabs.clear()
                for (entry in entries.orEmpty()) {
                    val tab = FixedBottomNavigationTab(bar.context)
                    tab.entry = entry
                    if (entry is TextualMenuEntry) {
                        tab.setLabel(entry.getTitle(bar.context))
                        tab.setBackgroundTextColor(entry.getTitleTextColor(bar.context))
                    }
                    if (entry is IconizedMenuEntry) {
                        tab.setIcon(entry.getIcon(bar.context))
                    }
                    tab.background = entry.getBackground(bar.context)
                    tab.setOnClickListener { bar.selectTab(entry.tag, true, false) }
                    tab.contentDescription = tab.labelView.text
                    bar.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
                    bar.tabs.add(tab)
                }
                // The tab of the selected entry is shown selected again without telling the
                // listener.
                val selected = bar.selectedTag
                bar.selectedTag = null
                bar.selectTab(selected, false, false)
            }

            else -> throw IllegalArgumentException("no observer for index $index")
        }
    }
}
