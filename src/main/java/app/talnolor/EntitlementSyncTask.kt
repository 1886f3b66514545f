/*
 * On finish, launches an entitlement sync in the activity's lifecycle scope and returns without
 * waiting for the sync to end.
 */
package app.talnolor

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class EntitlementSyncTask : ActivityTask(ServiceTaskType.NORMAL) {

    override suspend fun finish(activity: AppCompatActivity) {
        activity.lifecycleScope.launch {
            EntitlementSyncService(activity.applicationContext).sync()
        }
    }
}
