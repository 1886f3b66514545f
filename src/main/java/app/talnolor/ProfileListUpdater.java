package app.talnolor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Rebuilds the profile list from every stored setting key and publishes it.
 */
public final class ProfileListUpdater implements Runnable {
    public final RequestProfileRepository source;

    public ProfileListUpdater(RequestProfileRepository profileStore) {
        this.source = profileStore;
    }

    @Override
    public final void run() {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((HashSet) this.source.storage.keys()).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // The active profile marker is not a profile itself
            if (!str.equals("activeRequestProfile")) {
                RequestProfileRepository profileStore = this.source;
                arrayList.add(profileStore.provider.decode(profileStore.storage.get(str)));
            }
        }
        RequestProfileRepository profileStore2 = this.source;
        profileStore2.profiles = arrayList;
        // postValue lets this run off the main thread; observers get a read-only copy of the list.
        profileStore2.profilesLiveData.postValue(Collections.unmodifiableList(new ArrayList(arrayList)));
    }
}
