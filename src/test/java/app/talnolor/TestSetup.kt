package app.talnolor

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.view.OnlineOfflineSearchButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/* The tests' shared set-up: the HCI stand-in as the app's server, its server info, the started app, the main looper. */

/** [HciStub] as the server of an app config too (its BASE_QUERY); that config. */
fun useHciStub(context: Context = ApplicationProvider.getApplicationContext()): AppMainConfig {
    HciStub.configure(context)
    return AppMainConfig(context, ConfigProperties(context)).apply { properties.properties.setProperty("BASE_QUERY", HciStub.url) }
}

/** The stand-in's server info (properties, connection groups), as the startup's server-info task loads it. */
fun loadServerInfo(context: Context = ApplicationProvider.getApplicationContext()) {
    AppContextProvider.setAppContext(context)
    ConfigStore.connectionGroups = null
    assertTrue(runBlocking { ServerInfoRequester.request(context, ServerInfoRequestParams()) }.isSuccess)
}

/** The location (and camera) permissions, as a user who allowed them earlier (the startup's permission check waits for the answer). */
fun grantPermissions(camera: Boolean = true) = shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
    *listOfNotNull(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA.takeIf { camera }).toTypedArray())

/** The app started (by [intent]) with the permissions granted, its first tasks run. */
fun startApp(intent: Intent? = null, camera: Boolean = true): TalnolorApp {
    grantPermissions(camera)
    return Robolectric.buildActivity(TalnolorApp::class.java, intent).setup().get().also { idle() }
}

/** Opens the overview of [params] on [activity] as a finished request does (RequestPresenter). */
fun showConnectionRequestResult(activity: MainActivity, params: ConnectionRequestParams) =
    object : RequestPresenter(activity, activity.talnolorViewNavigation) {
        override fun setBusy(isBusy: Boolean) {}
    }.showConnectionRequestResult(params, false)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** 2027-03-15 08:00, a Monday of the stand-in's timetable: the time the tests search at. */
fun searchTime() = CalendarDate(GregorianCalendar(2027, Calendar.MARCH, 15, 8, 0).timeInMillis)

/** The texts that [view] and the views in it show, in layout order. */
fun texts(view: View): List<String> = when {
    view is TextView && view.isShown -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The services that a test registered with the ServiceLocator are gone for the next test. */
fun clearServices() {
    for (name in listOf("servicesByKind", "servicesByType")) {
        (ServiceLocator::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}

/** The requests running or queued in AsyncTask's pool (the shop's) end, with their results, within this test, not in the next one's start. */
fun endBackgroundTasks() {
    val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
    // the task that AsyncTask.execute hands to the pool, from its start until its result is posted (the pool counts
    // a task as active only once its thread runs it)
    val serial = AsyncTask.SERIAL_EXECUTOR.javaClass.getDeclaredField("mActive").apply { isAccessible = true }
    val end = System.currentTimeMillis() + 10_000
    do {
        idle()
        Thread.sleep(20)
    } while ((serial.get(AsyncTask.SERIAL_EXECUTOR) != null || pool.activeCount > 0 || pool.queue.isNotEmpty() ||
            !shadowOf(Looper.getMainLooper()).isIdle) && System.currentTimeMillis() < end)
}

/** Runs the main looper (its clock on by [step] a round) until [get] gives a value other than null or false (which it returns); fails after 30 s. */
fun <T> waitFor(get: () -> T?): T = waitFor(Duration.ZERO, get)

fun <T> waitFor(step: Duration, get: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        get()?.takeIf { it != false }?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(20)
    }
}

fun View.layOut(height: Int = 5000) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, height)
}

/** A stand-in of stubs/ started on a free port (`python3 stubs/[script] --port 0 [args]`); its address "http://host:port". */
fun startStub(script: String, vararg args: String): Pair<Process, String> {
    val server = ProcessBuilder("python3", File("stubs/$script").absolutePath, "--port", "0", *args)
        .redirectError(ProcessBuilder.Redirect.DISCARD).start()
    val line = server.inputStream.bufferedReader().readLine()
    check(line != null && line.startsWith("listening on ")) { "$script did not start: $line" }
    return server to "http://" + line.removePrefix("listening on ")
}

/** The booking stand-in (stubs/booking) with a customer who has accepted the providers' conditions already. */
fun startBookingStub(): Pair<Process, String> {
    val data = File.createTempFile("booking", ".json")
    data.writeText(File("stubs/booking/data.json").readText().replace("false", "true"))
    data.deleteOnExit()
    return startStub("booking/server.py", "--data", data.absolutePath)
}

/** POSTs the JSON [body] to [url]; the JSON answer. */
fun postJson(url: String, body: String): org.json.JSONObject {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write(body.toByteArray()) }
    return org.json.JSONObject(connection.inputStream.bufferedReader().readText())
}

/** Ends a stand-in that [startStub] started. */
fun Process.stopStub() {
    destroy()
    waitFor(5, TimeUnit.SECONDS)
}

/** The user's browser at the sign-in stand-in (stubs/openid): opens the sign-in [page], signs in as [user]; the link that it sends the app back by. */
fun signInInBrowser(page: Uri, user: String, password: String): Uri {
    val form = URL(page.toString()).readText()
    val fields = Regex("name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(form).associate { it.groupValues[1] to it.groupValues[2] } +
        mapOf("username" to user, "password" to password)
    val post = URL(URL(page.toString()), "/authorize").openConnection() as HttpURLConnection
    post.instanceFollowRedirects = false
    post.requestMethod = "POST"
    post.doOutput = true
    post.outputStream.use { out -> out.write(fields.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray()) }
    check(post.responseCode == 302) { "sign-in refused: ${post.responseCode}" }
    return Uri.parse(post.getHeaderField("Location"))
}

/**
 * The app started on the HCI stand-in, its drawer's train search (tag trainsearch) with [train] typed in and searched:
 * the activity and the result list, once it lists journeys.
 */
fun searchTrain(train: String, camera: Boolean = true): Pair<TalnolorApp, ListView> {
    grantPermissions(camera)
    useHciStub()
    val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
    val activity = controller.get()
    idle()
    MainNavigationHandler(activity).performNavigation(activity, "trainsearch")
    idle()
    shadowOf(activity).nextStartedActivity?.let { controller.newIntent(it) }
    idle()
    val request = activity.talnolorViewNavigation.getCurrentScreen(true) as TrainSearchRequestFragment
    request.requireView().findViewById<TextView>(de.talnolor.spf.R.id.trainsearch_input_start).text = train
    request.requireView().findViewById<OnlineOfflineSearchButton>(de.talnolor.spf.R.id.trainsearch_button_search).onlineSearchButton.performClick()
    val list = waitFor {
        val result = activity.talnolorViewNavigation.getCurrentScreen(true) as? TrainSearchResultScreen
        (result?.view as ListView?)?.takeIf { ((it.adapter as JourneyListAdapter?)?.journeys?.size ?: 0) > 0 }
    }
    return activity to list
}
