/*
 * Supplies two pages: position 0 gets a new RequestLogFragment, any other a SecondPageFragment;
 * only the visible page is resumed.
 */
package app.talnolor

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) =
        if (position == 0) RequestLogFragment() else SecondPageFragment()

    override fun getCount() = 2
}
