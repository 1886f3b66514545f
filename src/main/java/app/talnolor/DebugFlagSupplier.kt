/*
 * Zero-argument function object returning the store AppConstants holds under "DEBUG".
 */
package app.talnolor

object DebugFlagSupplier : () -> Any {
    override fun invoke(): Any {
        return AppConstants.getStore("DEBUG")
    }
}
