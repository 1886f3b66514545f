package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.ui.view.TabbedViewPagerHelper

/**
 * A screen of tabs (CombinedConnectionDepartureScreen): the layout of the argument EXTRA_LAYOUT_ID
 * with its TabLayout and the ViewPager2 of EXTRA_VIEWPAGER_ID, showing the pages of [getTabs] in
 * the tab style of EXTRA_TAB_STYLE.
 */
abstract class ViewPagerFragment : TalnolorDialogFragment() {

    /** The tabs' helper, made on first use (DeferredUiAction selects a tab through it). */
    val tabbedViewPagerHelper: Lazy<TabbedViewPagerHelper> = lazy {
        val style = arguments?.getSerializable("EXTRA_TAB_STYLE") as? TabbedViewPagerHelper.TabStyle
        TabbedViewPagerHelper(this, style ?: TabbedViewPagerHelper.TabStyle.TEXT)
    }

    /** The pages, in their order. */
    abstract fun getTabs(): List<TabItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requireArguments().getInt("EXTRA_LAYOUT_ID"), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabbedViewPagerHelper.value.setup(getTabs(), view, requireArguments().getInt("EXTRA_VIEWPAGER_ID"))
    }

    /** Shows the tab of [key] (a tab's tag), without the scroll animation; an unknown key changes nothing. */
    fun setSelection(key: String) {
        val index = getTabs().indexOfFirst { it.tag == key }
        if (index >= 0) {
            DeferredUiAction(this, index, 1).run()
        }
    }
}
