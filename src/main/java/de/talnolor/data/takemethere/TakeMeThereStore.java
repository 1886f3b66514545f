/*
 * Keeps the user's saved destinations in four key-value stores, all keyed by item name: location,
 * icon, id and position. Bitmaps live in a separate bitmap store. An in-memory list of names holds
 * the display order. loadItems rebuilds that list from the location store, while storeItem,
 * overwriteItem and deleteItem change it, persist the affected entries and hand the name list to a
 * background task. When sync is enabled, changes are also sent to the sync runner. getInstance
 * creates one shared instance lazily.
 */
package de.talnolor.data.takemethere;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import app.core.common.util.helper.TrackingPayloadCodec;
import app.core.config.Config;
import app.core.data.takemethere.PersistItemNamesTask;
import app.core.data.takemethere.TakeMeThereItemComparator;
import app.core.storage.BitmapStore;
import app.core.storage.KeyValueStore;
import app.core.sync.SyncRunner;
import app.core.util.AppExecutors;
import app.core.util.Features;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TakeMeThereStore {
    public static final int DEFAULT_MAX_ITEM_COUNT = 5;
    public static TakeMeThereStore instance;
    public final BitmapStore bitmapCache = TrackingPayloadCodec.getBitmapStore();
    /**
     * Names in display order, where index i is the stored position of that item; the constructor's
     * loadItems fills it, and it is null before that.
     */
    public List<String> itemNames;
    /**
     * Within this class only loadItems posts a value, so storeItem, overwriteItem and deleteItem
     * reach observers only after a reload.
     */
    public final MutableLiveData<List<TakeMeThereItem>> items = new MutableLiveData<>();
    /**
     * Read once from config; with the default of 5, storeItem throws when a sixth distinct name is
     * added.
     */
    public final int maxItemCount = Config.INSTANCE.properties.getInt("TAKEMETHERE_MAX_ITEM_COUNT", 5);
    public final KeyValueStore iconPrefs = TrackingPayloadCodec.getStorage("takemethere_icon");
    public final KeyValueStore idPrefs = TrackingPayloadCodec.getStorage("takemethere_id");
    public final KeyValueStore locationPrefs = TrackingPayloadCodec.getStorage("takemethere_location");
    public final KeyValueStore positionPrefs = TrackingPayloadCodec.getStorage("takemethere_position");

    public TakeMeThereStore() {
        // Loading here means the first getInstance call reads every stored item on the calling
        // thread.
        loadItems();
    }

    @VisibleForTesting
    public static void createInstance() {
        instance = new TakeMeThereStore();
    }

    // Icon values starting with "@" hold a stored bitmap id in hex
    public static int parseBitmapId(String iconValue) {
        if (iconValue != null && iconValue.startsWith("@")) {
            try {
                // Example: "@1f" gives 31; "@zz", null or a value without "@" gives 0, and callers
                // treat only ids above 0 as bitmaps.
                return Integer.parseInt(iconValue.substring(1), 16);
            } catch (NumberFormatException unused) {
            }
        }
        return 0;
    }

    /**
     * The method modifier and the inner block both lock the class, so concurrent first calls
     * create only one instance through this path.
     */
    public static synchronized TakeMeThereStore getInstance() {
        TakeMeThereStore takeMeThereStore;
        synchronized (TakeMeThereStore.class) {
            if (instance == null) {
                createInstance();
            }
            takeMeThereStore = instance;
        }
        return takeMeThereStore;
    }

    /**
     * Rewrites each item whose stored position differs from its list index. Example: deleting B
     * from [A, B, C] leaves C stored at 2, which this rewrites to 1.
     */
    public final void updatePositions() {
        for (int i = 0; i < this.itemNames.size(); i++) {
            TakeMeThereItem item = getItem(i);
            if (!(item == null || item.getPosition() == i)) {
                item.setPosition(i);
                persistItem(item);
            }
        }
    }

    public final void saveItemId(@NonNull TakeMeThereItem takeMeThereItem) {
        // Items that already have an id skip the counter; only the name-to-id entry below is
        // written again.
        if (takeMeThereItem.getId() == -1) {
            synchronized (this) {
                int i = 0;
                try {
                    // parseInt throws on a missing or non-numeric counter, so the first id handed
                    // out is 0, then 1, 2 and so on; the lock keeps two callers from getting the
                    // same id.
                    i = 1 + Integer.parseInt(this.idPrefs.get("TakeMeThereStore.current_id"));
                } catch (NumberFormatException unused) {
                }
                this.idPrefs.put("TakeMeThereStore.current_id", String.valueOf(i));
                takeMeThereItem.id = i;
            }
        }
        this.idPrefs.put(takeMeThereItem.getName(), String.valueOf(takeMeThereItem.getId()));
    }

    /**
     * Clears every per-name entry but leaves the name list alone, so callers must update that list
     * themselves.
     */
    public final void removeItem(@NonNull String name, boolean notifySync) {
        if (Features.isSyncEnabled() && notifySync) {
            // Must come before removeBitmap, which deletes the icon entry passed here.
            SyncRunner.INSTANCE.deleteItem(name, this.iconPrefs.get(name), null);
        }
        this.locationPrefs.remove(name);
        removeBitmap(name);
        this.positionPrefs.remove(name);
        this.idPrefs.remove(name);
    }

    /**
     * Frees the stored bitmap only when the icon value points at one; icon key and initials values
     * just have their entry removed.
     */
    public final void removeBitmap(String name) {
        int bitmapId = parseBitmapId(this.iconPrefs.get(name));
        if (bitmapId > 0) {
            this.bitmapCache.remove(bitmapId);
        }
        this.iconPrefs.remove(name);
    }

    /**
     * Positions are renumbered after the name leaves the list, so the remaining items close the
     * gap before the list is saved.
     */
    public void deleteItem(@NonNull String name) {
        removeItem(name, true);
        this.itemNames.remove(name);
        updatePositions();
        persistItemNames();
        Webbug.trackEvent("takemethere-deleted");
    }

    /**
     * Only names with a location entry count as items; they are sorted by the comparator, the name
     * list is rebuilt in that order, and stored positions are rewritten to match.
     */
    public final void loadItems() {
        ArrayList arrayList = new ArrayList();
        for (String name : this.locationPrefs.keys()) {
            TakeMeThereItem item = getItem(name);
            if (item != null) {
                arrayList.add(item);
            }
        }
        Collections.sort(arrayList, TakeMeThereItemComparator.INSTANCE);
        this.itemNames = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            this.itemNames.add(((TakeMeThereItem) it.next()).getName());
        }
        updatePositions();
        // postValue may be called from any thread, but observers get the value later, and of
        // several quick posts only the last is delivered.
        this.items.postValue(arrayList);
    }

    /**
     * The name list is saved on the background executor, so saving can finish after this method
     * returns.
     */
    public final void persistItemNames() {
        AppExecutors.BACKGROUND.execute(new PersistItemNamesTask(this));
    }

    /**
     * Rebuilds every item from the stores on each call, in list order, and skips names whose
     * location entry is gone.
     */
    @NonNull
    public List<TakeMeThereItem> getAll() {
        ArrayList<TakeMeThereItem> arrayList = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            TakeMeThereItem item = getItem(i);
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    @NonNull
    public LiveData<List<TakeMeThereItem>> getAllLive() {
        return this.items;
    }

    /**
     * Returns null for a name without a location entry; otherwise builds the item from all four
     * stores.
     */
    @Nullable
    public TakeMeThereItem getItem(String key) {
        if (!this.locationPrefs.contains(key)) {
            return null;
        }
        TakeMeThereItem takeMeThereItem = new TakeMeThereItem();
        takeMeThereItem.setName(key);
        String name = takeMeThereItem.getName();
        int i = -1;
        try {
            i = Integer.parseInt(this.idPrefs.get(name));
        } catch (NumberFormatException unused) {
        }
        // A missing or unparsable id gets a new one that is saved at once, so reading an item can
        // write to the id store.
        if (i == -1) {
            saveItemId(takeMeThereItem);
        } else {
            takeMeThereItem.id = i;
        }
        takeMeThereItem.setLocation(Location.createLocation(this.locationPrefs.get(key)));
        String iconValue = this.iconPrefs.get(takeMeThereItem.getName());
        int bitmapId = parseBitmapId(iconValue);
        // Icon values starting with "$" hold the item's initials
        String initials = (iconValue == null || !iconValue.startsWith("$")) ? null : iconValue.substring(1);
        // Only one icon form is set: a bitmap id wins, then a "$" value as initials (for example
        // "$AB" gives AB), and anything else, including null, becomes the icon key.
        if (bitmapId > 0) {
            takeMeThereItem.setBitmap(this.bitmapCache.get(bitmapId));
        } else if (initials != null) {
            takeMeThereItem.setInitials(initials);
        } else {
            takeMeThereItem.setIconKey(iconValue);
        }
        String positionValue = this.positionPrefs.get(key);
        // A missing position gives -1, while a stored value that is not a number throws
        // NumberFormatException.
        takeMeThereItem.setPosition(positionValue != null ? Integer.parseInt(positionValue) : -1);
        return takeMeThereItem;
    }

    public int getItemCount() {
        return this.itemNames.size();
    }

    public int getMaxItemCount() {
        return this.maxItemCount;
    }

    /**
     * Needs a non-null location, since its string form is written first. Then the position is
     * saved, the icon is rewritten, the id is ensured and, if enabled, the item goes to sync.
     */
    public final void persistItem(@NonNull TakeMeThereItem takeMeThereItem) {
        String name = takeMeThereItem.getName();
        this.locationPrefs.put(name, takeMeThereItem.getLocation().getLocationAsString());
        this.positionPrefs.put(name, String.valueOf(takeMeThereItem.getPosition()));
        String itemName = takeMeThereItem.getName();
        // The old bitmap is freed before any new icon is written. Only one form is stored,
        // preferring key, then bitmap, then initials; an item with none keeps no icon entry.
        removeBitmap(itemName);
        if (takeMeThereItem.getIconKey() != null) {
            this.iconPrefs.put(itemName, takeMeThereItem.getIconKey());
        } else if (takeMeThereItem.getBitmap() != null) {
            // The bitmap store returns an id that is saved in hex after "@"; for example, id 31
            // becomes "@1f".
            int bitmapId = this.bitmapCache.put(takeMeThereItem.getBitmap());
            this.iconPrefs.put(itemName, "@" + Integer.toHexString(bitmapId));
        } else if (takeMeThereItem.getInitials() != null) {
            this.iconPrefs.put(itemName, "$" + takeMeThereItem.getInitials());
        }
        saveItemId(takeMeThereItem);
        if (Features.isSyncEnabled()) {
            SyncRunner.INSTANCE.storeItem(takeMeThereItem, null);
        }
    }

    /**
     * Puts the item in place of the entry stored under name, at the same position and possibly
     * under a new name. A name not in the list falls back to storeItem, with its duplicate and
     * limit checks.
     */
    public void overwriteItem(@NonNull String name, @NonNull TakeMeThereItem takeMeThereItem) {
        int indexOf = this.itemNames.indexOf(name);
        // Read before removeItem erases it, because the sync delete below needs the old icon
        // value.
        String iconValue = this.iconPrefs.get(name);
        if (indexOf < 0) {
            storeItem(takeMeThereItem);
            return;
        }
        int i = -1;
        try {
            i = Integer.parseInt(this.idPrefs.get(name));
        } catch (NumberFormatException unused) {
        }
        // The new item takes over the old id; if none was readable it stays -1, and persistItem
        // then assigns a fresh one.
        takeMeThereItem.id = i;
        // Local entries are removed without a sync call here; the sync delete follows with the
        // icon value saved above.
        removeItem(name, false);
        takeMeThereItem.setPosition(indexOf);
        this.itemNames.set(indexOf, takeMeThereItem.getName());
        if (Features.isSyncEnabled()) {
            SyncRunner.INSTANCE.deleteItem(name, iconValue, null);
        }
        persistItem(takeMeThereItem);
        persistItemNames();
        Webbug.trackEvent("takemethere-changed");
    }

    public void reload() {
        loadItems();
    }

    /**
     * Appends a new name with position equal to the current count, for example 2 when two items
     * exist. Throws for a name already in the list or when the list has reached maxItemCount.
     */
    public void storeItem(@NonNull TakeMeThereItem takeMeThereItem) {
        String name = takeMeThereItem.getName();
        if (this.itemNames.indexOf(name) < 0) {
            if (this.itemNames.size() < this.maxItemCount) {
                takeMeThereItem.setPosition(this.itemNames.size());
                this.itemNames.add(name);
                persistItem(takeMeThereItem);
                persistItemNames();
                Webbug.trackEvent("takemethere-added");
                return;
            }
            throw new IllegalArgumentException("Item storage exceeded.");
        }
        throw new IllegalArgumentException("Item " + name + " already stored.");
    }

    /**
     * The index must lie within the name list, or the list throws. Returns null when the name at
     * that index has no location entry.
     */
    @Nullable
    public TakeMeThereItem getItem(int i) {
        return getItem(this.itemNames.get(i));
    }
}
