/*
 * Starts network map loading on a background dispatcher in the activity's lifecycle scope; run
 * returns without waiting.
 */
package app.talnolor

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class NetworkMapManagerTask : ActivityTask(ServiceTaskType.NORMAL) {
    override suspend fun run(ctx: AppCompatActivity) {
        ctx.lifecycleScope.launch(CoroutineDispatchers.background) {
            NetworkMapManager.loadNetworkMap(ctx)
        }
    }
}
