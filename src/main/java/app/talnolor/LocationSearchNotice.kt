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
     * Two notices of the same type count as equal no matter what their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is LocationSearchNotice && other.noticeType === this.noticeType) {
            true
        } else {
            super.equals(other)
        }
    }

    /**
     * Hashes every field, so two notices that equals treats as equal can still hash differently,
     * for example when only isFirstEntry differs.
     */
    override fun hashCode(): Int {
        // Changing isFirstEntry or a listener after insertion into a hash-based collection changes
        // this value.
        var result = noticeType.hashCode()
        result = 31 * result + iconRes
        result = 31 * result + noticeRes
        result = 31 * result + actionButtonTextRes
        result = 31 * result + showActionButton.hashCode()
        result = 31 * result + isFirstEntry.hashCode()
        result = 31 * result + (onActionButtonClickListener?.hashCode() ?: 0)
        result = 31 * result + (onCloseButtonClickListener?.hashCode() ?: 0)
        return result
    }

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
