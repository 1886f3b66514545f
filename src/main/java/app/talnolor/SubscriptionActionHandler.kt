package app.talnolor

import androidx.fragment.app.FragmentActivity

/** Opens the messages of a push subscription chosen in the push history. */
class SubscriptionActionHandler(private val subscription: NotifySettings?, private val message: String?) {

    fun invoke(activity: FragmentActivity, navigation: ViewNavigation) {
        val abo = subscription as? MonitorSubscription ?: return
        navigation.showScreen(PushMessageListFragment.newInstance(abo), 7)
    }
}
