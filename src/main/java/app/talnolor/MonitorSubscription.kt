package app.talnolor

/**
 * A push subscription (abo) as stored in the push database: the monitoring settings of
 * [NotifySettings] for one connection, interval, journey or region.
 */
abstract class MonitorSubscription : NotifySettings() {

    abstract override fun createCopy(): MonitorSubscription

    /**
     * Whether the subscription server holds this abo: set when a save there succeeds and when a
     * load finds it there (not stored; a copy keeps it).
     */
    var isSubscribed: Boolean = false

    /** The abo's name: from its start to its destination where it has them. */
    open val name: String?
        get() = listOfNotNull(startLocationName, destinationLocationName).joinToString(" - ").ifEmpty { null }

    /** False once the server refused the abo (status INVALID). */
    fun hasPermission(): Boolean = status != MonitorStatus.INVALID

    override fun copyFrom(other: NotifySettings) {
        super.copyFrom(other)
        if (other is MonitorSubscription) other.isSubscribed = isSubscribed
    }

    companion object {
        @JvmField
        val INTENT_EXTRA_SID = NotifySettings.INTENT_EXTRA_SID
    }
}
