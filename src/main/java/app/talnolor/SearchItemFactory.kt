/*
 * Maps each SearchItemType to the notice the location search shows. The when-expression covers
 * every enum value, so a new type fails to compile until it gets a branch here.
 */
package app.talnolor

import de.talnolor.android.R

/**
 * Creates the notices of the location search with their icon, text and action button.
 */
object SearchItemFactory {

    @JvmStatic
    fun create(type: SearchItemType): LocationSearchNotice = when (type) {
        // The start notice sets only its text, and all other fields keep LocationSearchNotice's
        // defaults.
        SearchItemType.LOCATION_START_SET -> LocationSearchNotice(
            type,
            noticeRes = R.string.haf_locationsearch_notice_start_set
        )
        SearchItemType.LOCATION_TARGET_SET -> LocationSearchNotice(
            type,
            noticeRes = R.string.haf_locationsearch_notice_target_set,
            actionButtonTextRes = R.string.haf_locationsearch_notice_current_position,
            showActionButton = true
        )
        // Only this notice sets an icon.
        SearchItemType.CONTACT_PERMISSION -> LocationSearchNotice(
            type,
            iconRes = R.drawable.haf_ic_contacts,
            noticeRes = R.string.haf_permission_contacts_snackbar,
            actionButtonTextRes = R.string.haf_permission_contacts_snackbar_action,
            showActionButton = true
        )
    }
}
