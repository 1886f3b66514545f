package app.talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of the debug screen, in the order of its tabs: logging, runtime, build info and
 * library versions.
 */
class DebugInfoPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
        if (position == 0) RequestLogOverviewFragment() else DebugInfoTextFragment.create(position)

    override fun getCount() = 4
}
