package de.talnolor.openid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.talnolor.ProviderStore
import app.talnolor.ValueProvider
import de.talnolor.android.R

/**
 * Stand-in for the OpenID sign-in dialog, which is not part of this project (BookingScreen loads it
 * by its class name). Its sign-in button signs a stand-in customer in: the app's token provider
 * "de.talnolor.auth.TOKEN" answers that customer's token from then on. Like the real dialog it tells
 * the result by the local broadcast "de.talnolor.openid.action.AUTH_RESULT" (extra
 * "de.talnolor.openid.extra.AUTH_RESULT": SUCCEEDED, or CANCELED from its cancel button).
 */
class OpenIdLoginDialog : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                setText(R.string.haf_nav_title_login)
                setOnClickListener {
                    ProviderStore.providers[TOKEN_KEY] = object : ValueProvider<String> {
                        override val key = TOKEN_KEY
                        override suspend fun getValue(context: Context, config: Bundle) = "stand-in-customer"
                    }
                    sendResult("SUCCEEDED")
                }
            })
            addView(Button(context).apply {
                setText(R.string.haf_cancel)
                setOnClickListener { sendResult("CANCELED") }
            })
        }
    }

    private fun sendResult(status: String) {
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
            Intent("de.talnolor.openid.action.AUTH_RESULT").putExtra("de.talnolor.openid.extra.AUTH_RESULT", status))
    }

    private companion object {
        const val TOKEN_KEY = "de.talnolor.auth.TOKEN"
    }
}
