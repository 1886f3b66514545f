package de.talnolor.app.debug

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.CalendarDate
import app.talnolor.ConnectionRequestParams
import app.talnolor.HciClient
import app.talnolor.HciClientInfo
import app.talnolor.HciRequestBuilder
import app.talnolor.HciStub
import app.talnolor.KeyValueStore
import app.talnolor.RequestLogFragment
import app.talnolor.TariffRequestMapper
import app.talnolor.TripSearchRequest
import app.talnolor.isPreferenceOn
import app.talnolor.preferenceStore
import app.talnolor.waitFor
import de.talnolor.app.TalnolorApplication
import de.talnolor.data.Location
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.utils.AppUtils
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * With the debug flag request_logging on (the logging page's switch), the app's HTTP client records each exchange in the request log
 * (RequestFileLogger); the debug screen's logging page lists a trip search sent to the stand-in server under its
 * address, and a tap on it shows the request in the log details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class DebugInfoActivityTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    // the flag's store outlives the test (preferenceStore is lazy): later tests log nothing
    @After
    fun tearDown() = (preferenceStore.value as KeyValueStore).remove("request_logging")

    @Test
    fun debugScreenListsTheHciRequestOfASearch() {
        TalnolorApplication.initBaseContextDependents(context)
        HciStub.configure(context)
        // the logging page's switch turns the flag on
        val logging = (Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get().pager!!.getChildAt(0) as ViewGroup).getChildAt(0) as SwitchCompat
        logging.performClick()
        assertTrue(isPreferenceOn("request_logging"))
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), CalendarDate())
        val request = TripSearchRequest().apply { outDate = "20270315"; outTime = "080000"; numF = 4 }
        TariffRequestMapper(HciClientInfo.configuration(), emptyMap(), null).fillRequest(request, request, params)
        runBlocking {
            HciClient(context).send(HciRequestBuilder(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
                HciClientInfo.configuration(), HciClientInfo.client(context)).createServiceRequest(request, HCIServiceMethod.TRIP_SEARCH))
        }
        // the client hands the answer to the log in a coroutine of its own
        waitFor { RequestLogger.getInstance().entries.any { it.responseBody != null } }

        val activity = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        val list = (activity.pager!!.getChildAt(0) as ViewGroup).getChildAt(1) as RecyclerView
        waitFor { list.adapter!!.itemCount >= 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(HciStub.url, (list.getChildAt(0) as TextView).text.toString())
        val leaf = list.getChildAt(1) as TextView
        assertTrue(leaf.text.endsWith("POST"))

        leaf.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LogDetailsActivity::class.java.name, intent.component!!.className)
        val details = Robolectric.buildActivity(LogDetailsActivity::class.java, intent).setup().get()
        val body = details.findViewById<TextView>(de.talnolor.spf.R.id.text_log_request_body)
        waitFor { body.text.isNotEmpty() }
        assertTrue(body.text.contains("\"meth\":\"TripSearch\""))
        assertEquals(HciStub.url, details.findViewById<TextView>(de.talnolor.spf.R.id.text_log_request_url).text.toString())
    }

    /** The runtime tab lists the runtime info stored in the preference files haf_debug_runtime_info_*, a group each. */
    @Test
    fun runtimeTabShowsTheCollectedInfo() {
        TalnolorApplication.initBaseContextDependents(context)
        context.getSharedPreferences("haf_debug_runtime_info_Push", Context.MODE_PRIVATE).edit().putString("token", "t-42").commit()
        val activity = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        activity.tabLayout!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.first { it.isResumed }.requireView() as ViewGroup
        val list = (page.getChildAt(1) as RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals("Push", (rows[0] as TextView).text.toString())
        assertEquals(listOf("token", "t-42"), listOf(android.R.id.text1, android.R.id.text2).map { rows[1].findViewById<TextView>(it).text.toString() })
    }

    /** The log details' request page fills its new view when the pager detaches and attaches it again. */
    @Test
    fun requestPageFillsItsNewView() {
        TalnolorApplication.initBaseContextDependents(context)
        val details = Robolectric.buildActivity(LogDetailsActivity::class.java).setup().get()
        val page = details.supportFragmentManager.fragments.filterIsInstance<RequestLogFragment>().first()
        details.supportFragmentManager.beginTransaction().detach(page).commitNow()
        details.supportFragmentManager.beginTransaction().attach(page).commitNow()
        page.viewModel.title.value = "TripSearch"
        assertEquals("TripSearch", page.requireView().findViewById<TextView>(de.talnolor.spf.R.id.text_log_request_body).text.toString())
    }
}
