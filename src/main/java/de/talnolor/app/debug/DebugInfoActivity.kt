/*
 * Shows debug information in four tabs: logging, runtime, build info and library versions. The
 * tabs are linked both ways to a ViewPager whose pages come from DebugInfoPagerAdapter.
 */
package de.talnolor.app.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import de.talnolor.android.R
import de.talnolor.utils.AppUtils
import app.talnolor.DebugInfoPagerAdapter
import app.talnolor.DebugInfoTabListener

class DebugInfoActivity : AppCompatActivity() {
    /**
     * The lookup is lazy, so it runs on first access, which comes after setContentView in
     * onCreate. It yields null if the layout has no such view.
     */
    val tabLayout: TabLayout? by lazy { findViewById<TabLayout>(de.talnolor.spf.R.id.tabs_debug_info) }

    val pager: ViewPager? by lazy { findViewById<ViewPager>(de.talnolor.spf.R.id.pager_debug_info) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.haf_activity_debuginfo)

        tabLayout?.apply {
            addTab(newTab().apply { setText(de.talnolor.spf.R.string.haf_debuginfo_logging) })
            addTab(newTab().apply { setText(de.talnolor.spf.R.string.haf_debuginfo_runtime) })
            addTab(newTab().apply { setText(de.talnolor.spf.R.string.haf_debuginfo_build_info) })
            addTab(newTab().apply { setText(de.talnolor.spf.R.string.haf_debuginfo_lib_versions) })
            tabGravity = TabLayout.GRAVITY_FILL
            // The adapter is only set when the tab layout exists.
            pager?.adapter =
                DebugInfoPagerAdapter(supportFragmentManager)
        }
        // Swiping the pager selects the matching tab, and DebugInfoTabListener handles tab taps.
        pager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout?.addOnTabSelectedListener(DebugInfoTabListener(this))
    }

    public override fun onResume() {
        super.onResume()
        // Applied on every resume, so each return to the screen goes through it again.
        AppUtils.setDarkmodeIfAvailable(this)
    }
}
