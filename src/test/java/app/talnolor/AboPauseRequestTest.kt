package app.talnolor

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AboPauseRequest.PushPauseResult
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Pausing a push subscription for today at the subscription stand-in (stubs/hci/subscr.py): a
 * subscription of the user is paused and taken back; one the server does not know fails with the
 * server's text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class AboPauseRequestTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun pauseAtTheServerAndTheServersTextForAnUnknownSubscription() = runBlocking {
        HciStub.configure(context).properties.properties.setProperty("ENABLE_PUSH", "1")
        ProviderStore.providers[RssPushSubscriptionTest.TOKEN_KEY] = object : ValueProvider<String> {
            override val key = RssPushSubscriptionTest.TOKEN_KEY
            override suspend fun getValue(context: android.content.Context, config: Bundle) = "token-2"
        }
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-2")
        val id = AboRepository.registerRssFeed(context, "http://127.0.0.1:8095/news.xml", true)
        val request = AboPauseRequest(context)

        assertSame(PushPauseResult.PushPauseSuccess, request.doPause(id, true, true))
        assertSame(PushPauseResult.PushPauseSuccess, request.doPause(id, false, true))
        val failure = request.doPause("999", true, true) as PushPauseResult.PushPauseFailure
        val text = failure.message.get(context).toString()
        assertTrue(text, text.contains("unknown subscription"))
    }
}
