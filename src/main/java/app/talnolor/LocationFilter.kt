package app.talnolor

object LocationFilter : (UsageStatus, Boolean?) -> Boolean {
    override fun invoke(usageStatus: UsageStatus, alreadyUsed: Boolean?): Boolean {
        // A null alreadyUsed counts as not used; only an explicit true excludes the location.
        return usageStatus.isUsable() && alreadyUsed != true
    }
}

/** Whether a booking in this state can still be used: not yet used or in use. */
fun UsageStatus.isUsable(): Boolean = this == UsageStatus.NOT_USED || this == UsageStatus.IN_USE
