package app.talnolor

import de.talnolor.app.MainConfig

import kotlinx.coroutines.CoroutineScope

// true if line push is enabled or one of the subscription stores has push set up
internal val subscriptionSetupCheck: suspend CoroutineScope.() -> Boolean = {
    MainConfig.instance.getBoolean("ENABLE_LINE_PUSH", false)
            || ProbeTrustedPoints.instance.store.isPushEnabled()
            || SubscriptionStore.instance.connection.isPushEnabled()
}
