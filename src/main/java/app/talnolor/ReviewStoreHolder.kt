package app.talnolor

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app store in which the smart review asks for a rating (Google Play): a rating is only asked
 * for while its app is installed.
 */
object ReviewStoreHolder {
    @JvmField
    val store = ReviewStore("com.android.vending")

    class ReviewStore(private val packageName: String) {
        fun isStoreAvailable(context: Context): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
