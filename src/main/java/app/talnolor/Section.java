package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.Stop;

/**
 * A stretch between two stops, with its travel time in minutes.
 */
public interface Section {
    @NonNull
    Stop getFirstStop();

    @NonNull
    Stop getLastStop();

    int getDuration();
}
