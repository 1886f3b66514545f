package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.ui.view.TabbedViewPagerHelper

/**
 * A screen of tabs: inflates the layout of its argument EXTRA_LAYOUT_ID and shows [getTabs] in the
 * ViewPager2 of EXTRA_VIEWPAGER_ID under a tab strip (R.id.tabs) of the style EXTRA_TAB_STYLE.
 */
abstract class ViewPagerFragment : ScreenHolder() {
    val tabbedViewPagerHelper: Lazy<TabbedViewPagerHelper> = lazy {
        TabbedViewPagerHelper(this, requireArguments().getSerializable("EXTRA_TAB_STYLE") as? TabbedViewPagerHelper.TabStyle
            ?: TabbedViewPagerHelper.TabStyle.TEXT)
    }

    abstract fun getTabs(): List<TabItem>?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(requireArguments().getInt("EXTRA_LAYOUT_ID"), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabbedViewPagerHelper.value.setup(getTabs().orEmpty(), view, requireArguments().getInt("EXTRA_VIEWPAGER_ID"))
    }

    /** Shows the tab of the given tag, if there is one. */
    fun setSelection(tag: String) {
        val helper = tabbedViewPagerHelper.value
        val index = helper.tabs.indexOfFirst { it.tag == tag }
        if (index >= 0) {
            helper.viewPager?.setCurrentItem(index, false)
        }
    }
}
