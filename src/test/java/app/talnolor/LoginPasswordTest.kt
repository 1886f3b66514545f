package app.talnolor

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.main.TalnolorApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/**
 * The drawer's login entry (nav action Login) opens the user name and password screen; its button
 * (ClickHandler 17) logs in at the sign-in stand-in (stubs/openid/server.py, its password grant) on
 * a thread (DispatchRunnable2 1, LoginHelper) and the screen tells the result.
 */
@RunWith(RobolectricTestRunner::class)
class LoginPasswordTest {

    @Test
    fun userLogsInWithNameAndPassword() {
        val (server, address) = startStub("openid/server.py")
        try {
            grantPermissions()
            val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
            idle()
            MainConfig.instance.properties.properties.setProperty("OPENID_TOKEN_URL", "$address/token")
            val activity = controller.get()

            // the drawer's entry "login"
            val list = activity.navigationDrawer!!.navigationMenu.findViewById<RecyclerView>(de.talnolor.android.R.id.drawer_list)
            list.layOut(8000)
            val title = activity.getString(NavigationActionProvider.getAction("login")!!.title)
            val row = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(de.talnolor.android.R.id.drawer_item_title) }
                .first { it.text.toString() == title }
            (row.parent as View).performClick()
            idle()
            shadowOf(activity).nextStartedActivity?.let { intent ->
                assertEquals(MainNavigationHandler.ACTION_SHOW_STACK, intent.action)
                controller.newIntent(intent)
            }
            val screen = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? LoginFragment }
            val view = screen.requireView()
            fun logIn(user: String, password: String): String {
                ShadowToast.reset()
                screen.usernameInput.setText(user)
                screen.passwordInput.setText(password)
                view.findViewById<View>(de.talnolor.android.R.id.button_login).performClick()
                return waitFor { ShadowToast.getTextOfLatestToast() }
            }

            // an empty name: the name field says so, no login
            view.findViewById<View>(de.talnolor.android.R.id.button_login).performClick()
            assertEquals(activity.getString(de.talnolor.spf.R.string.haf_error_username_empty), screen.usernameLayout!!.error.toString())

            // an empty password: the field says so, no login; the filled name's error is gone
            screen.usernameInput.setText("anna")
            view.findViewById<View>(de.talnolor.android.R.id.button_login).performClick()
            assertEquals(activity.getString(de.talnolor.spf.R.string.haf_error_password_empty), screen.passwordLayout!!.error.toString())
            assertNull(screen.usernameLayout!!.error)

            // with the password filled its error is gone
            assertEquals(activity.getString(de.talnolor.spf.R.string.haf_message_login_failed), logIn("anna", "wrong"))
            assertNull(screen.passwordLayout!!.error)
            assertEquals(activity.getString(de.talnolor.spf.R.string.haf_message_login_successful), logIn("anna", "lindenau-7"))

            // the token the screen got is the stand-in's for the user
            val token = AppConstants.getStore("openid").get("access_token")
            val user = URL("$address/userinfo").openConnection().apply { setRequestProperty("Authorization", "Bearer $token") }
            assertEquals("anna", JSONObject(user.getInputStream().bufferedReader().readText()).getString("sub"))
        } finally {
            server.stopStub()
        }
    }
}
