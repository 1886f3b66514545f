/*
 * Describes a notice row in location search results: its type, optional icon, text and action
 * button resources, plus a first-entry flag and click listeners that are set after construction.
 */
package app.talnolor

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class LocationSearchNotice(
    val noticeType: SearchItemType,
    @DrawableRes val iconRes: Int = 0,
    @StringRes val noticeRes: Int = 0,
    @StringRes val actionButtonTextRes: Int = 0,
    val showActionButton: Boolean = false
) {

    @JvmField
    var isFirstEntry = false

    var onActionButtonClickListener: View.OnClickListener? = null

    @JvmField
    var onCloseButtonClickListener: View.OnClickListener? = null

    /**
     * Two notices are equal when their types are the same instance, regardless of resources or
     * listeners; otherwise the default identity check decides.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is LocationSearchNotice && other.noticeType === this.noticeType) {
            true
        } else {
            super.equals(other)
        }
    }

    /**
     * Hashes the type alone, as equals compares only the type.
     */
    override fun hashCode(): Int {
        return noticeType.hashCode()
    }

    /**
     * Lists every property, including the listeners and flag that equals ignores.
     */
    override fun toString(): String {
        return "LocationSearchNotice(" +
                "noticeType=" + noticeType +
                ", iconRes=" + iconRes +
                ", noticeRes=" + noticeRes +
                ", actionButtonTextRes=" + actionButtonTextRes +
                ", showActionButton=" + showActionButton +
                ", isFirstEntry=" + isFirstEntry +
                ", onActionButtonClickListener=" + onActionButtonClickListener +
                ", onCloseButtonClickListener=" + onCloseButtonClickListener +
                ')'
    }

}
