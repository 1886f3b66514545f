package app.talnolor

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import de.talnolor.android.R

/**
 * The login screen of the nav action "login": user name and password. Its button (ClickHandler 17)
 * checks both fields and logs in behind a progress dialog (DispatchRunnable2 1: LoginHelper, at the
 * app's sign-in service); the result is told by ItemUpdateTask.
 */
class LoginFragment : TalnolorDialogFragment() {

    lateinit var usernameInput: EditText
    lateinit var passwordInput: EditText
    var usernameLayout: TextInputLayout? = null
    var passwordLayout: TextInputLayout? = null

    /** The login's progress dialog, made on the first login and shown again on later ones. */
    @JvmField
    var progressDialog: Dialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(de.talnolor.spf.R.string.haf_nav_title_login)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_login, container, false)
        usernameLayout = root.findViewById(R.id.login_username_layout)
        passwordLayout = root.findViewById(R.id.login_password_layout)
        usernameInput = root.findViewById(R.id.login_username)
        passwordInput = root.findViewById(R.id.login_password)
        root.findViewById<View>(R.id.button_login).setOnClickListener(ClickHandler(this, 17))
        return root
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
