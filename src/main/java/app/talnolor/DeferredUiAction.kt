package app.talnolor

import de.talnolor.ui.view.TabbedViewPagerHelper

/**
 * Runs a deferred UI update: mode 0 sets the dialog title from a string resource,
 * any other mode selects a tab of the view pager without animation.
 */
class DeferredUiAction(private val target: TalnolorDialogFragment, private val value: Int, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val frag = target
                val textResId = value
                // Needs an attached fragment, since requireContext throws when the fragment is
                // detached.
                frag.setTitle(frag.requireContext().getString(textResId))
            }
            else -> {
                // Any mode other than 0 casts the target to ViewPagerFragment, so a plain dialog
                // fragment passed with a non-zero mode fails here with a ClassCastException.
                val frag = target as ViewPagerFragment
                val currentTab = value
                val tabLayout = frag.tabbedViewPagerHelper.value as TabbedViewPagerHelper
                // False switches tabs without the scroll animation; a null view pager skips the
                // change silently.
                tabLayout.viewPager?.setCurrentItem(currentTab, false)
            }
        }
    }
}
