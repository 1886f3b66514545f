/*
 * Shared function object that maps info box data to its subline.
 */
package app.talnolor

import kotlin.jvm.internal.Lambda

class LabelSelector : Lambda<String?>(1), (InfoBoxData) -> String? {
    override fun invoke(it: InfoBoxData): String? = it.subline

    companion object {
        @JvmField
        val INSTANCE = LabelSelector()
    }
}
