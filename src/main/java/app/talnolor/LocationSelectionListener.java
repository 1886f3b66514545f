/*
 * Callback for a selected location, which may be null, and its index.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

public interface LocationSelectionListener {
    void onLocationSelected(@Nullable Location location, int index);
}
