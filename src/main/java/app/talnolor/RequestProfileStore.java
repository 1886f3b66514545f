package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.utils.livedata.Event;

import java.util.List;

/**
 * The planner's options profiles (RequestProfileRepository; Repositories.getProfileRepository()):
 * the saved profiles and the active one, whose options the options screen applies.
 */
public interface RequestProfileStore {
    void setActiveById(@Nullable String id);

    @NonNull
    MutableLiveData<Boolean> getLoadingLiveData();

    boolean isUpdating();

    void refresh();

    /** Undoes the last removal. */
    void resetPending();

    /** Whether a profile has this name. */
    boolean hasProfile(String name);

    void saveProfile(@NonNull RequestProfile profile, boolean overwrite);

    @NonNull
    LiveData<RequestProfile> getActiveLiveData();

    boolean hasActive();

    MutableLiveData<Event<LoadError>> getEventLiveData();

    @NonNull
    LiveData<List<RequestProfile>> getProfilesLiveData();

    @Nullable
    RequestProfile getActiveProfile();

    void removeProfile(@NonNull RequestProfile profile);

    void setActiveProfile(@Nullable RequestProfile activeProfile);
}
