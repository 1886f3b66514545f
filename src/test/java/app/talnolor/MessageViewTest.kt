package app.talnolor

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A message shown as a short tag (the rows of the boards and the connection's sections) shows its head and its short text. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MessageViewTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun shortTagShowsHeadAndText() {
        AppContextProvider.setAppContext(context)
        AppMainConfig(context, ConfigProperties(context))
        val message = Message(head = "Works", shortText = "Platform changed", iconName = "empty")
        val view = MessageViewFactory(context, false).createMessageView(message, MessageStyle("short", 4), null)
        assertEquals("Works", view.findViewById<TextView>(R.id.text_rt_message_head)?.text.toString())
        assertEquals("Platform changed", view.findViewById<TextView>(R.id.text_rt_message_lead)?.text.toString())
    }
}
