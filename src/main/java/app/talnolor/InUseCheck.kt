/*
 * True only for IN_USE status whose deleted flag isn't true; a null deleted flag counts as not
 * deleted.
 */
package app.talnolor

object InUseCheck : Function2<UsageStatus?, Boolean?, Boolean?> {
    override fun invoke(status: UsageStatus?, deleted: Boolean?): Boolean {
        return status == UsageStatus.IN_USE && deleted != true
    }
}
