/*
 * Adapts a completed location Task to a LastLocationCallback, wrapping the returned Android
 * Location in AndroidGeoPositioning before handing it on.
 */
package app.talnolor;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.LocationService;

public final class LastLocationListener implements OnCompleteListener {
    public final LocationService.LastLocationCallback callback;

    public LastLocationListener(LocationService.LastLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        // The callback receives null when the task did not complete successfully or returned no location.
        this.callback.set(task.isSuccessful() && task.getResult() != null ? new AndroidGeoPositioning((Location) task.getResult()) : null);
    }
}
