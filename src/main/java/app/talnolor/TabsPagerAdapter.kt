package app.talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.talnolor.ui.view.TabbedViewPagerHelper

class TabsPagerAdapter(
    private val tabItems: List<TabItem>,
    private val tabbedViewPagerHelper: TabbedViewPagerHelper,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return tabItems.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the same talnolorView instance held by the tab item rather than a new fragment.
        val fragment = tabItems[position].talnolorView
        fragment.disableDialogFunctionality()
        fragment.lifecycleScope.launchWhenResumed {
            tabbedViewPagerHelper.onTalnolorViewChanged(fragment)
        }
        return fragment
    }

    /**
     * Ids come from the talnolorView identity, so containsItem can tell whether a restored fragment
     * still belongs to a current tab.
     */
    override fun getItemId(position: Int): Long {
        return System.identityHashCode(tabItems[position].talnolorView).toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return tabItems.any { System.identityHashCode(it.talnolorView).toLong() == itemId }
    }
}
