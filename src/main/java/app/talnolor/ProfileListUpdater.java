package app.talnolor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Rebuilds the profile list from every stored setting key and publishes it.
 */
public final class ProfileListUpdater implements Runnable {
    public final ProfileStore source;

    public ProfileListUpdater(ProfileStore profileStore) {
        this.source = profileStore;
    }

    @Override
    public final void run() {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((HashSet) this.source.settings.keys()).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // The active profile marker is not a profile itself
            if (!str.equals("activeRequestProfile")) {
                ProfileStore profileStore = this.source;
                arrayList.add(profileStore.converter.convert(profileStore.settings.get(str)));
            }
        }
        ProfileStore profileStore2 = this.source;
        profileStore2.items = arrayList;
        // postValue lets this run off the main thread; observers get a read-only view of the list.
        profileStore2.liveData.postValue(Collections.unmodifiableList(arrayList));
    }
}
