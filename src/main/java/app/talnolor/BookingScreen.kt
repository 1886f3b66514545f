/*
 * Gates a subclass's content behind an access token. onCreateView builds an empty ConstraintLayout
 * that holds either the login fragment or the view from createContent. onViewCreated fetches the
 * token off the main scope, then registers the logout receiver and either shows the login fragment
 * or attaches content. The two receivers switch between login and content on later broadcasts. The
 * hooks showContent and clearContainer run only when the container holds exactly one child.
 */
package app.talnolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BookingScreen : BaseLocationFragment() {

    /**
     * Loaded by class name once per screen and reused by both receivers, so the same instance can
     * be removed later; the as? cast yields null when the instance is not a Fragment.
     */
    private val loginFragment: Fragment? by lazy {
        Class.forName("de.talnolor.openid.OpenIdLoginDialog").newInstance() as? Fragment
    }
    /**
     * Single instances, so unregistering in onDestroyView matches the objects registered in
     * onViewCreated.
     */
    private val logoutReceiver = LogoutReceiver()
    private val loginSuccessReceiver = LoginSuccessReceiver()

    /**
     * Lazy because requireContext() needs an attached fragment.
     */
    private val openIdClient: OpenIdClient by lazy { OpenIdClient(requireContext()) }
    /**
     * Falls back to "Booking" without a nav controller or stack. The tag also keys the
     * activity-scoped view model, so screens with the same tag share one instance.
     */
    protected val loginTag: String by lazy { this.navController?.currentStack?.tag ?: "Booking" }
    protected val navigationViewModel: BookingNavigationViewModel by lazy { ViewModelProvider(requireActivity()).get(loginTag, BookingNavigationViewModel::class.java) }

    /**
     * Keeps the bundle from onCreateView, because a content attach after a later login has no
     * bundle of its own.
     */
    private var savedState: Bundle? = null

    private var container: ConstraintLayout? = null

    /**
     * Called on the main scope by attachContent, and the returned view is added to the container.
     */
    protected abstract fun createContent(inflater: LayoutInflater, layout: ConstraintLayout): View

    protected open fun clearContainer() {

    }

    protected open fun showContent() {

    }

    /**
     * The generated id lets child fragment transactions place the login fragment in this
     * container.
     */
    final override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        savedState = savedInstanceState
        return ConstraintLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            id = View.generateViewId()
            container = this
        }
    }

    @CallSuper
    final override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(loginSuccessReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(logoutReceiver)

        if (container?.childCount == 1) {
            clearContainer()
        }
    }

    final override fun onResume() {
        super.onResume()

        // The login fragment's view also lands in this container, so a single child only means
        // content when no "loginScreen" fragment exists.
        if (container?.childCount == 1 && childFragmentManager.findFragmentByTag("loginScreen") == null) {
            showContent()
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Show the login screen if there is no token, otherwise the content
        GlobalScope.launch {
            val token = openIdClient.accessToken.invoke()
            AppConstants.mainScope().launch {
                // Nothing is set up when the view was destroyed while the token was fetched.
                if (this@BookingScreen.view !== view) return@launch
                // Registered in both branches, so a logout while content is shown swaps it for the
                // login screen.
                LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(logoutReceiver, IntentFilter("de.talnolor.openid.action.LOGOUT"))
                if (token == null) {
                    // The auth-result receiver is only needed while no token exists.
                    LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(loginSuccessReceiver, IntentFilter("de.talnolor.openid.action.AUTH_RESULT"))
                    loginFragment?.let {
                        // The "loginScreen" tag is what onResume looks up. Committing with state
                        // loss allows this to run after state was saved.
                        childFragmentManager.beginTransaction().add(view.id, it, "loginScreen").commitAllowingStateLoss()
                    }
                } else {
                    // attachContent adds views, so it runs in the main scope.
                    attachContent(this@BookingScreen, savedInstanceState)
                }
            }
        }
    }

    inner class LogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loginFragment?.let { loginFragment ->
                with(childFragmentManager) {
                    //If the login fragment is the only fragment present, there is nothing to do
                    if (!(fragments.size == 1 && fragments.contains(loginFragment))) {
                        //Remove the content
                        container?.removeAllViews()

                        //Remove all attached fragments
                        val transaction = beginTransaction()
                        // The loop also removes the login fragment when it sits next to others; it
                        // is re-added in the same transaction, which commitNow applies
                        // synchronously.
                        for (fragment in fragments) {
                            transaction.remove(fragment)
                        }

                        //Show the login fragment
                        transaction.add(requireView().id, loginFragment, "loginScreen")

                        //Commit the transaction
                        transaction.commitNowAllowingStateLoss()
                    }
                }
            }
        }
    }

    inner class LoginSuccessReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra leaves status null, which takes the else branch
            // like any status other than "SUCCEEDED".
            val status = intent?.getStringExtra("de.talnolor.openid.extra.AUTH_RESULT")

            if ("SUCCEEDED" == status) {
                GlobalScope.launch {
                    // The token is read again; if it is still null nothing changes and the login
                    // fragment stays.
                    val token = openIdClient.accessToken.invoke()
                    if (token != null) {
                        loginFragment?.let {
                            AppConstants.mainScope().launch {
                                childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
                                attachContent(this@BookingScreen, savedState)
                            }
                        }
                    }
                }
            } else {
                handleBackAction()
            }
        }
    }

    companion object {
        /**
         * Nothing is added while the container is null. When the screen is not yet resumed,
         * onResume calls showContent later, once the container holds one child.
         */
        private fun attachContent(screen: BookingScreen, savedInstanceState: Bundle?) {
            screen.container?.let { layout ->
                layout.addView(screen.createContent(LayoutInflater.from(screen.requireContext()), layout))
            }

            //Only show the screens content when the Screen is already resumed
            if (screen.isResumed) {
                screen.showContent()
            }
        }
    }
}
