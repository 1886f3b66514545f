/*
 * Builds one settings row for each group of Android permission strings it recognises and shows the
 * rows in a RecyclerView, each tracking its group's grant state live. The init block maps each
 * group to a PermissionItem, seeds its groupState from PermissionUtils and collects the rows in
 * items. onBindViewHolder fills a ShowPermissionButton from the item and observes groupState for
 * lifecycleOwner, removing the holder's previous observer first. Clicks go to onItemClick.
 */
package app.talnolor

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R
import de.talnolor.ui.view.ShowPermissionButton
import de.talnolor.utils.PermissionUtils

class PermissionAdapter(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    permissionGroup: List<Array<String>>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. Only groups that produced an item are kept, so positions need not
     * match indices in permissionGroup.
     */
    val items = mutableListOf<PermissionItem>()

    /**
     * Shared across all groups during init, so at most one storage row is created even when
     * several groups hold read or write storage permissions.
     */
    var storageAdded = false

    init {
        // firstNotNullOfOrNull tries the group's permissions in order and uses the first one that
        // yields an item. A group with nothing recognised, or an empty group, adds no row.
        permissionGroup.forEach { permissionArray ->
            val item = permissionArray.firstNotNullOfOrNull { permissionOfArray ->
                when (permissionOfArray) {
                    ACCESS_FINE_LOCATION -> {
                        // Q is API 29. From there the row gets the always/never label resources,
                        // and below it the on/off ones.
                        val isAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_location),
                            ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_ic_location),
                            context.getString(R.string.haf_settings_permissions_location_descr),
                            if (isAndroid10) R.string.haf_settings_permissions_always else R.string.haf_settings_permissions_on,
                            if (isAndroid10) R.string.haf_settings_permissions_never else R.string.haf_settings_permissions_off,
                        )
                    }

                    READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE -> {
                        // For groups [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] then
                        // [WRITE_EXTERNAL_STORAGE], the first group yields the row at its first
                        // entry and stops. The second finds storageAdded set and, with no other
                        // recognised permission, adds nothing.
                        if (!storageAdded) {
                            // add one storage item for both permissions R/W
                            storageAdded = true
                            PermissionItem(
                                context.getString(R.string.haf_settings_permissions_name_storage),
                                ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_ic_storage),
                                context.getString(R.string.haf_settings_permissions_storage_descr),
                                "permission-storage",
                            )
                        } else {
                            null
                        }
                    }

                    CAMERA -> {
                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_camera),
                            ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_ic_camera),
                            context.getString(R.string.haf_settings_permissions_camera_descr),
                            "permission-camera",
                        )
                    }

                    READ_CONTACTS -> {
                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_contacts),
                            ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_ic_contacts),
                            context.getString(R.string.haf_settings_permissions_contacts_descr),
                            "permission-contacts",
                        )
                    }

                    READ_PHONE_STATE -> {
                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_phone_state),
                            ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_ic_phone),
                            context.getString(R.string.haf_settings_permissions_phone_state_descr),
                            "permission-phonestate",
                        )
                    }

                    POST_NOTIFICATIONS -> {
                        // Below TIRAMISU (API 33) this yields null, so the group adds a row only
                        // if another of its permissions is recognised.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            PermissionItem(
                                context.getString(R.string.haf_settings_push),
                                ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_ic_settings_push),
                                context.getString(R.string.haf_settings_push_description),
                                "permission-push",
                            )
                        } else {
                            null
                        }
                    }

                    ACTIVITY_RECOGNITION -> {
                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_physical_activity),
                            ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_ic_activity),
                            context.getString(R.string.haf_settings_permissions_physical_activity_descr),
                            "permission-physical-activity",
                        )
                    }

                    else -> null
                }
            }

            if (item != null) {
                // The item keeps the whole group, not just the permission that matched, and its
                // starting state is read for that whole array.
                item.permissions = permissionArray
                val currentState = PermissionUtils.getPermissionsState(context, permissionArray)
                item.groupState.value = currentState
                items.add(item)
            }
        }
        // The last item of the list does not need a divider
        items.lastOrNull()?.granted = true
    }

    /**
     * Set by the owner after construction. While it is null, row clicks do nothing.
     */
    var onItemClick: ((PermissionItem) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ButtonViewHolder.
        val viewHolder = holder as ButtonViewHolder
        val item = items[position]
        viewHolder.button.run {
            icon = item.icon
            title = item.title
            description = item.subtitle
            // The observer of the previously bound item is removed before a new one is added.
            viewHolder.unbind?.invoke()
            // Maps each state to one of the item's resource ids for setStatus. The second argument
            // is true only for Granted and RequestedAlways.
            val observer = Observer<PermissionUtils.PermissionGroupState> {
                setStatus(item.run {
                    when (it) {
                        PermissionUtils.PermissionGroupState.RequestedAlways -> titleRes
                        PermissionUtils.PermissionGroupState.Denied -> statusRes
                        PermissionUtils.PermissionGroupState.Granted -> descRes
                        PermissionUtils.PermissionGroupState.AlwaysDenied -> statusRes
                        // Unknown passes 0, which clears and hides the status.
                        PermissionUtils.PermissionGroupState.Unknown -> 0
                    }
                }, it == PermissionUtils.PermissionGroupState.Granted || it == PermissionUtils.PermissionGroupState.RequestedAlways)
            }
            // The observer stays tied to lifecycleOwner until unbind removes it on the holder's
            // next bind.
            item.groupState.observe(lifecycleOwner, observer)
            // Stored so that the next bind of this holder drops this observer. Without it, a
            // recycled holder would keep receiving the old item's state and overwrite the new
            // row's status.
            viewHolder.unbind = { item.groupState.removeObserver(observer) }
            // init sets granted to true on the last item, so that row's divider is hidden.
            isDividerVisible = !item.granted
        }
        // Replaced on every bind, so a click reports the item currently bound to this holder.
        viewHolder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Rows are built in code with a single view type. MATCH_PARENT width stretches each button
        // across the list.
        return ButtonViewHolder(ShowPermissionButton(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    /**
     * Holds the button for binding, plus unbind, which removes the observer added at the last
     * bind. unbind is null until the holder is first bound.
     */
    class ButtonViewHolder(itemView: ShowPermissionButton) : RecyclerView.ViewHolder(itemView) {
        val button = itemView
        var unbind: (() -> Unit)? = null
    }
}
