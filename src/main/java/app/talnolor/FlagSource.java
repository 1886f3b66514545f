/*
 * Exposes a single non-null LiveData carrying a Boolean flag.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

public interface FlagSource {

    @NonNull
    LiveData<Boolean> getFlag();
}
