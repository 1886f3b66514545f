/*
 * Binds a fragment's TabLayout and ViewPager2 to a list of tab items and remembers the selected
 * tab across view recreation. setup builds the adapter and mediator, hooks a SetupObserver to the
 * view lifecycle and, if enabled, restores the tab whose tag was saved in the "tabhost" store. On
 * view destruction the observer writes the current tag under a key built from all tab tags, so
 * only the same tag list restores it. addTabChangeListener reports the selected tab's tag until
 * its owner is destroyed, and relies on setup having already set tabs and viewPager.
 */
package de.talnolor.ui.view

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.spf.R
import app.talnolor.AppConstants
import app.talnolor.ListenerBridge
import app.talnolor.TalnolorDialogFragment
import app.talnolor.TabItem
import app.talnolor.TabsPagerAdapter

/**
 * A helper for creating tabs and tab content
 */
open class TabbedViewPagerHelper @JvmOverloads constructor(
        private val owner: Fragment,
        val tabStyle: TabStyle = TabStyle.TEXT
) {

    // The List of all TabsItems
    lateinit var tabs:List<TabItem>

    // if true, the selected tab is saved and restored automatically.
    @JvmField var restoreSelection = true

    /**
     * Applied to the pager only inside setup, so it must be set beforehand; false blocks swiping
     * between pages.
     */
    @JvmField var userInputEnabled = false

    // if true, the tabs scroll instead of sharing the strip's width.
    var scrollable = false

    // whether selecting a tab scrolls the pager smoothly to its page.
    var smoothScroll = true

    private var tabLayout : TabLayout? = null

    /**
     * Stays null until setup runs, or after it if no view has the given id.
     */
    var viewPager : ViewPager2? = null


    fun addTabChangeListener(
            lifecycle: LifecycleOwner,
            tabChangeListener: (String) -> Unit) {
        // The callback reads helper.tabs, so setup must already have initialised them.
        val callback = TabbedViewPagerHelper.TabChangeCallback(tabChangeListener, this)
        val viewPager = viewPager
        // If setup has not run yet, the callback is never registered and the listener gets no
        // events.
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(callback)
            // Fires once at once so the listener learns the current tag without waiting for a page
            // change.
            callback.onPageSelected(viewPager.currentItem)
        }
        lifecycle.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    this@TabbedViewPagerHelper.viewPager?.unregisterOnPageChangeCallback(callback)
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }


    /**
     * Hook run from setup once the fragment's view lifecycle is resumed; the default does nothing.
     */
    open fun onViewCreated(view: View) = Unit
    open fun onTalnolorViewChanged(talnolorView: TalnolorDialogFragment) = Unit


    private class TabChangeCallback(
            private val tabChangeListener: (String) -> Unit,
            private val helper: TabbedViewPagerHelper
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Positions map to tabs by index, which holds because the adapter is built from the
            // same list.
            tabChangeListener(helper.tabs[position].tag)
        }
    }

    /**
     * @param fragmentContainerLayout the ID of the ViewPager2 inside the given view
     */
    @MainThread
    fun setup(tabItems: List<TabItem>, view: View, @IdRes fragmentContainerLayout : Int) {
        // viewLifecycleOwner throws if the fragment has no view, so setup must run between
        // onCreateView and onDestroyView.
        owner.viewLifecycleOwner.lifecycle.let { lifecycle ->
            lifecycle.coroutineScope.launchWhenResumed {
                onViewCreated(owner.requireView())
            }
            // Saves the selected tag when this view lifecycle ends.
            lifecycle.addObserver(SetupObserver(this, lifecycle))
        }
        tabs = tabItems

        tabLayout = view.findViewById<TabLayout>(R.id.tabs)
        viewPager = view.findViewById<ViewPager2>(fragmentContainerLayout)

        val viewPager = viewPager
        if(viewPager != null){
            tabLayout?.also {
                // With one tab, or none, the strip is hidden.
                it.visibility = if(tabItems.size > 1) View.VISIBLE else View.GONE
                if (scrollable) it.tabMode = TabLayout.MODE_SCROLLABLE
                viewPager.setPageTransformer(null)
            } ?: return
            viewPager.isUserInputEnabled = userInputEnabled
            // The owner's pages are new after the navigation puts it back: the pager's saved state
            // (its pages' keys) would name fragments that are gone. The selection is restored below.
            viewPager.isSaveEnabled = false
            viewPager.adapter = TabsPagerAdapter(tabItems, this, owner)

            // The third argument false turns off auto-refresh, so tabs are not rebuilt when
            // adapter data changes. attach needs the adapter set above.
            val mediator = tabLayout?.let { TabLayoutMediator(it, viewPager, false, smoothScroll, ListenerBridge(this, tabItems)) }
            if (mediator != null) {
                mediator.attach()
            }

            tabLayout?.run{
                val iconLayout = tabLayoutRes
                if(iconLayout != null){
                    for(key in 0 until tabCount){
                        getTabAt(key)?.let{
                            // attachToRoot is false because setCustomView adds the inflated view
                            // itself.
                            it.setCustomView(LayoutInflater.from(it.view.context).inflate(iconLayout, it.view, false))
                        }
                    }
                }
            }

            // Restore the previously selected tab
            if(restoreSelection){
                // One store is shared by all helpers; the key keeps different tab sets apart.
                val tabhostKSS = AppConstants.getStore("tabhost")
                // For tabs tagged "a" and "b" the key is "tab|a|b".
                val key  = buildTabKey()
                if(tabhostKSS.contains(key)){
                    val lastName = tabhostKSS.get(key)
                    // A saved tag no longer in the list gives -1, which ViewPager2 clamps to the
                    // first page.
                    val index = tabItems.indexOfFirst { it.tag == lastName }
                    // false jumps straight to the page without animating.
                    viewPager.setCurrentItem(index, false)
                }
            }
        }
    }

    private class SetupObserver(
            private val helper: TabbedViewPagerHelper, private val lifecycle: Lifecycle
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (helper.restoreSelection) {
                    // Null when the pager is missing or its position has no matching tab.
                    val lastTag = helper.getSelectedTag()
                    val tabhostKSS = AppConstants.getStore("tabhost")
                    tabhostKSS.put(helper.buildTabKey(), lastTag)
                }
                // The observer removes itself, so the selection is saved once per view lifecycle.
                lifecycle.removeObserver(this)
            }
        }
    }

    /**
     * Tag order matters: the same tags in another order give a different key and no restored
     * selection.
     */
    private fun buildTabKey(): String {
        val stringBuilder = StringBuilder("tab|")
        stringBuilder.append(tabs.joinToString("|", transform = TabTagSelector))
        return stringBuilder.toString()
    }

    private val tabLayoutRes : Int? = null

    /**
     * Null if setup never found a pager.
     */
    fun getSelectedTag(): String? = viewPager?.let { tabs.getOrNull(it.currentItem)?.tag }

    @Suppress("UNUSED")
    enum class TabStyle {
        TEXT, ICON, CUSTOM,
        HOME_MODULE
    }

    /**
     * Selects the tag of a tab, used to build the key of the saved selection
     */
    internal object TabTagSelector : Function1<TabItem, String> {
        /**
         * Used as the transform in buildTabKey so each tab adds only its tag.
         */
        override fun invoke(tab: TabItem): String = tab.tag
    }
}
