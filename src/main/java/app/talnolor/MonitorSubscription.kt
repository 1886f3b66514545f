package app.talnolor

/**
 * A push subscription (abo) as stored in the push database: the monitoring settings of
 * [NotifySettings] for one connection, interval, journey or region.
 */
abstract class MonitorSubscription : NotifySettings() {

    abstract override fun createCopy(): MonitorSubscription

    companion object {
        @JvmField
        val INTENT_EXTRA_SID = NotifySettings.INTENT_EXTRA_SID
    }
}
