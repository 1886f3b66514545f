package app.talnolor

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import de.talnolor.notification.messaging.PushMessageHandler
import de.talnolor.notification.messaging.PushMessageProcessingListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push messages: a received message becomes a notification that opens its screen; one the app can't place is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PushMessageHandlerTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val results = ArrayList<String>()
    private val listener = object : PushMessageProcessingListener {
        override fun onSuccess() { results.add("success") }
        override fun onError() { results.add("error") }
    }

    @Before
    fun setUp() {
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        AppMainConfig.instance.properties.properties.setProperty("ENABLE_PUSH", "1")
    }

    private fun notifications() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun messageIsShownAsNotificationThatOpensItsScreen() {
        PushMessageHandler(context, listener).onMessage(mapOf(
            "title" to "Line 7", "message" to "Line 7 is diverted", "appInfo" to "type=2;sid=line7"))

        val shown = notifications().single()
        assertEquals("Line 7", shown.extras.getString("android.title"))
        assertEquals("Line 7 is diverted", shown.extras.getCharSequence("android.text").toString())
        val intent = shadowOf(shown.contentIntent).savedIntent
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION", intent.action)
        assertEquals("line7", intent.getStringExtra("sid"))
        assertEquals(listOf("success"), results)
    }

    @Test
    fun messageWithoutAppInfoOrWithPushOffIsRefused() {
        PushMessageHandler(context, listener).onMessage(mapOf("message" to "hello"))
        AppMainConfig.instance.properties.properties.setProperty("ENABLE_PUSH", "0")
        PushMessageHandler(context, listener).onMessage(mapOf("message" to "hello", "appInfo" to "type=2"))

        assertEquals(0, notifications().size)
        assertEquals(listOf("error", "error"), results)
    }
}
