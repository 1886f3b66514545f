package app.talnolor

object LocationFilter : (UsageStatus, Boolean?) -> Boolean {
    override fun invoke(usageStatus: UsageStatus, alreadyUsed: Boolean?): Boolean {
        // A null alreadyUsed counts as not used; only an explicit true excludes the location.
        return usageStatus.isUsable() && alreadyUsed != true
    }
}
