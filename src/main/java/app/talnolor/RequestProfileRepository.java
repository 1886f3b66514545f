/*
 * Keeps an in-memory list of request profiles and one active profile, publishes both through
 * LiveData, and persists them in a key-value store. All storage writes go through a single-thread
 * executor, so they run in the order they were queued. The active profile lives under the key
 * "activeRequestProfile", and each profile is stored under its id. removeProfile remembers the
 * removed profile in lastRemoved, and resetPending puts it back through saveProfile without
 * overwriting.
 */
package app.talnolor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.utils.livedata.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestProfileRepository implements RequestProfileStore {

    public final IdConverter provider;

    public RequestProfile activeProfile;
    public final MutableLiveData<RequestProfile> activeLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<RequestProfile>> profilesLiveData = new MutableLiveData<>();
    public final Executor executor;
    public final KeyValueStore storage = AppConstants.getStore("RequestProfileStorage");
    public final MutableLiveData<Event<LoadError>> eventLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(false);
    public List<RequestProfile> profiles = new ArrayList<>();
    public RequestProfile lastRemoved;

    public RequestProfileRepository(@NonNull ProfileJsonSerializer provider) {
        this.provider = provider;
        // single worker thread that stops when idle
        ThreadPoolExecutor threadPool;
        synchronized (RequestProfileRepository.class) {
            // One core thread and one maximum, with an unbounded queue, so tasks run one at a time
            // in FIFO order; with allowCoreThreadTimeOut the thread ends after 10 idle seconds.
            threadPool = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            threadPool.allowCoreThreadTimeOut(true);
        }
        this.executor = threadPool;
        // Queued first, so it runs before any save or remove task queued later on this executor.
        this.executor.execute(new ProfileListUpdater(this));
        // The stored active profile is read and decoded on the constructing thread; with no stored
        // key it starts as null.
        this.activeProfile = storage.contains("activeRequestProfile")
                ? this.provider.decode(storage.get("activeRequestProfile")) : null;
        // postValue lets the value be published from any thread; observers get it on the main
        // thread.
        this.activeLiveData.postValue(activeProfile);
    }

    @Override
    public void setActiveById(@Nullable String id) {
        int pos = indexOf(id);
        // An unknown or null id finds no position (-1), so the active profile is cleared.
        RequestProfile newActive = pos != -1 ? profiles.get(pos) : null;
        // The save task is queued before the field changes, and the single thread keeps saves in
        // call order.
        executor.execute(new ProfileSaveTask(this, newActive));
        activeProfile = newActive;
        activeLiveData.postValue(newActive);
    }

    @NonNull
    @Override
    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    @Override
    public boolean isUpdating() {
        return false;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void resetPending() {
        if (lastRemoved != null) {
            // Passing false means an id already back in the list is not replaced; an absent id is
            // appended again.
            saveProfile(lastRemoved, false);
        }
        // Cleared in either case, so a second call restores nothing.
        lastRemoved = null;
    }

    @Override
    public synchronized boolean hasProfile(String id) {
        if (profiles == null) {
            return false;
        }
        // Matches on name, not on id: NewProfileScreen asks whether a new name is taken.
        for (RequestProfile profile : profiles) {
            if (TextUtils.equals(id, profile.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void saveProfile(@NonNull RequestProfile profile, boolean overwrite) {
        // A new id is appended at the end; a known id is replaced only when overwrite is true,
        // otherwise the list stays as it was but is still posted.
        int position = indexOf(profile.id);
        if (position == -1) {
            profiles.add(profile);
        } else if (overwrite) {
            profiles.set(position, profile);
        }
        // The posted list is a read-only copy of the live list, so later changes do not show through it.
        profilesLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(profiles)));
        // Storage is written when overwriting or when the id has no stored entry yet; the profile
        // is encoded on the worker thread.
        if (overwrite || !storage.contains(profile.id)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    storage.put(profile.id, provider.encode(profile));
                }
            });
        }
    }

    @NonNull
    @Override
    public LiveData<RequestProfile> getActiveLiveData() {
        return activeLiveData;
    }

    @Override
    public boolean hasActive() {
        return activeProfile != null;
    }

    @Override
    public MutableLiveData<Event<LoadError>> getEventLiveData() {
        return eventLiveData;
    }

    @NonNull
    @Override
    public LiveData<List<RequestProfile>> getProfilesLiveData() {
        return profilesLiveData;
    }

    @Nullable
    @Override
    public synchronized RequestProfile getActiveProfile() {
        return activeProfile;
    }

    @Override
    public synchronized void removeProfile(@NonNull final RequestProfile profile) {
        // Clears the active profile first, while the profile is still in the list, so observers
        // see no active profile before the list changes.
        if (activeProfile != null && profile.id.equals(activeProfile.id)) {
            setActiveProfile(null);
        }
        // Reset before the lookup, so removing a profile that is not in the list leaves nothing to
        // restore.
        lastRemoved = null;
        int pos = indexOf(profile.id);
        if (pos < 0) {
            return;
        }
        profiles.remove(pos);
        lastRemoved = profile;
        profilesLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(profiles)));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The key is checked on the worker thread at the time the task runs.
                if (storage.contains(profile.id)) {
                    storage.remove(profile.id);
                }
            }
        });
    }

    @Override
    public synchronized void setActiveProfile(@Nullable RequestProfile activeProfile) {
        // A profile whose id is not in the list is stored and published as null, so the active
        // profile is always null or a listed profile.
        if (activeProfile != null && indexOf(activeProfile.id) == -1) {
            activeProfile = null;
        }
        executor.execute(new ProfileSaveTask(this, activeProfile));
        this.activeProfile = activeProfile;
        activeLiveData.postValue(activeProfile);
    }

    /**
     * Linear search by id that returns -1 when no profile matches; a null id also gives -1,
     * because equals(null) is false.
     */
    public int indexOf(String profileId) {
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).id.equals(profileId)) {
                return i;
            }
        }
        return -1;
    }
}
