/*
 * Refreshes a view model's location while flagging loading, keeping the old location when the
 * refresh yields no result.
 */
package app.talnolor

import android.app.Application

private suspend fun LocationDetailsViewModel.refreshLocationData() {
    loadingLive.setValue(true)

    // getOrNull turns a failed Result into null, which the check below treats as "keep the current
    // location".
    val refreshedLocation = CoroutineUtils.refreshLocation(location, getApplication<Application>(), false).getOrNull()

    if (refreshedLocation != null) {
        location = refreshedLocation
        locationInfo.setLocationData(refreshedLocation)
    }

    loadingLive.setValue(false)
}
