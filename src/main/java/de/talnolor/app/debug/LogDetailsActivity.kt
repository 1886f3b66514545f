/*
 * Shows one log entry split into request and response tabs. The entry is loaded asynchronously
 * from the timestamp passed in the intent extra, and the options menu shares the log in compact or
 * full form through the activity's RequestLogViewModel. The tabs and the pager are wired to follow
 * each other, and screen transition animations are turned off on pause and resume.
 */
package de.talnolor.app.debug

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import de.talnolor.android.R
import de.talnolor.utils.AppUtils
import app.talnolor.LoadLogEntryCoroutine
import app.talnolor.LogDetailsTabSelectedListener
import app.talnolor.RequestLogViewModel
import app.talnolor.TabPagerAdapter
import kotlinx.coroutines.launch

class LogDetailsActivity : AppCompatActivity() {
    private val viewModel by viewModels<RequestLogViewModel>()

    val tabLayout: TabLayout? by lazy { findViewById<TabLayout>(de.talnolor.spf.R.id.tabs_log_details) }

    val pager: ViewPager? by lazy { findViewById<ViewPager>(de.talnolor.spf.R.id.pager_log_details_view) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.haf_activity_log_details)

        // With no timestamp extra nothing is loaded. A present but null extra falls back to an
        // empty string.
        if (intent.hasExtra("logEntryTimestamp")) {
            // lifecycleScope cancels the load when the activity is destroyed.
            lifecycleScope.launch(
                block = LoadLogEntryCoroutine(
                    activity = this,
                    logEntryTimestamp = intent.getStringExtra("logEntryTimestamp") ?: ""
                )
            )
        }

        tabLayout?.apply {
            addTab(newTab().apply { setText(de.talnolor.spf.R.string.haf_log_request_title) })
            addTab(newTab().apply { setText(de.talnolor.spf.R.string.haf_log_response_title) })
            tabGravity = TabLayout.GRAVITY_FILL
        }

        // Unlike the tabs, the adapter and page listener are set even if the tab layout is
        // missing.
        pager?.adapter = TabPagerAdapter(supportFragmentManager)
        pager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout?.addOnTabSelectedListener(LogDetailsTabSelectedListener(this))
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        MenuInflater(this).inflate(R.menu.haf_logs_details, menu)
        // Returning true makes the inflated menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The flag is true for the compact share item and false for the full share below.
            // Whatever shareLog returns is reported as whether the item was handled.
            de.talnolor.spf.R.id.menu_logs_share_compact -> viewModel.shareLog(this, true)
            de.talnolor.spf.R.id.menu_share -> viewModel.shareLog(this, false)
            else -> super.onOptionsItemSelected(item)
        }
    }

    public override fun onPause() {
        super.onPause()
        // Passing zero for both animations turns the transition off when leaving this screen and
        // again when coming back in onResume.
        overridePendingTransition(0, 0)
    }

    public override fun onResume() {
        super.onResume()
        overridePendingTransition(0, 0)
        AppUtils.setDarkmodeIfAvailable(this)
    }
}
