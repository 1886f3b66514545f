/*
 * Keeps Take Me There departure items in four key-value stores keyed by product name (serialized
 * location, icon reference, sort position, numeric id), plus a bitmap file cache for images. The
 * constructor loads every item with a stored location, sorts them with RssDateComparator, records
 * the order in orderedIds, rewrites positions and posts the list to LiveData. loadItem rebuilds
 * one item from the stores, savePositions writes back items whose index changed, and saveItem
 * hands out ids from a counter kept in the id store.
 */
package app.talnolor;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent store for Take Me There items and their order.
 */
public final class TakeMeThereStore {

    public final KeyValueStore locations;
    public final KeyValueStore icons;
    public final KeyValueStore positions;
    public final KeyValueStore ids;
    public final BitmapFileCache imageCache;
    public ArrayList orderedIds;

    public final MutableLiveData<List<DepartureItem>> items = new MutableLiveData<>();

    public TakeMeThereStore() {
        imageCache = new BitmapFileCache(AppContextProvider.getAppContext());
        AppConfig.instance.getInt("TAKEMETHERE_MAX_ITEM_COUNT", 5);
        locations = AppConstants.getStore("takemethere_location");
        icons = AppConstants.getStore("takemethere_icon");
        positions = AppConstants.getStore("takemethere_position");
        ids = AppConstants.getStore("takemethere_id");

        ArrayList departureItems = new ArrayList();

        // Iterates the location store's keys, so only product names with a serialized location
        // become items.
        for (String id : (HashSet<String>) locations.keys()) {
            DepartureItem item = loadItem(id);
            if (item != null) {
                departureItems.add(item);
            }
        }

        Collections.sort(departureItems, new RssDateComparator(0));

        // orderedIds holds product names, not numeric ids, in sorted order; savePositions and
        // getItems both walk it.
        orderedIds = new ArrayList();
        Iterator it = departureItems.iterator();
        while (it.hasNext()) {
            orderedIds.add(((DepartureItem) it.next()).productName);
        }
        savePositions();

        // postValue delivers the list on the main thread, so the constructor may run on any
        // thread.
        items.postValue(departureItems);
    }

    /**
     * Stores the position of each item in orderedIds order, rewriting the items whose
     * position changed.
     */
    public final void savePositions() {
        int i;
        DepartureItem item;
        String productName;
        String iconString;
        int resId;

        for (i = 0; i < orderedIds.size(); i++) {
            item = loadItem((String) orderedIds.get(i));
            // loadItem rebuilds the item from storage, so sortIndex is the stored position; e.g.
            // an item stored at 2 that now sits at index 0 is rewritten, while one already stored
            // at 0 is skipped.
            if (item == null || item.sortIndex == i) {
                continue; // was null or unchanged, ignore
            }

            item.sortIndex = i;
            productName = item.productName;

            locations.put(productName, item.location.serialize());
            positions.put(productName, String.valueOf(item.sortIndex));

            iconString = icons.get(productName);
            resId = 0;
            // Icon values use prefixes: '@' plus a hex id for a cached bitmap, '$' plus a URL for
            // a remote image, and anything else is a direction string.
            if (iconString != null && iconString.startsWith("@")) {
                try {
                    resId = Integer.parseInt(iconString.substring(1), 16);
                } catch (NumberFormatException e) {
                }
            }
            // The old cached bitmap is dropped before the icon entry is rewritten; if the item
            // still has an image it is stored again under the id imageCache.store returns.
            if (resId > 0) {
                imageCache.remove(resId); // remove the previously stored image
            }
            icons.remove(productName);
            // Direction wins over image and image over URL; with none of them the icon entry stays
            // removed.
            if (item.direction != null) {
                icons.put(productName, item.direction);
            } else if (item.image != null) {
                resId = imageCache.store(item.image);
                icons.put(productName, "@" + Integer.toHexString(resId));
            } else if (item.imageUrl != null) {
                icons.put(productName, "$" + item.imageUrl);
            }

            saveItem(item);
        }
    }

    /**
     * Assigns a new id to the given item if it has none and stores its id.
     */
    public final void saveItem(@NonNull DepartureItem item) {
        int id;

        // A typeId of -1 means the item has no id yet.
        if (item.typeId == -1) {
            // Locking the store instance keeps two callers from reading and incrementing the same
            // counter value.
            synchronized (this) {
                String currentIdString = ids.get("TakeMeThereStore.current_id");
                id = 0;
                try {
                    // A missing counter makes parseInt throw, so the first id is 0; otherwise the
                    // stored value plus one, e.g. "4" yields 5.
                    id = Integer.parseInt(currentIdString) + 1;
                } catch (NumberFormatException e) {
                }
                ids.put("TakeMeThereStore.current_id", String.valueOf(id));
            }
            item.typeId = id;
        }

        ids.put(item.productName, String.valueOf(item.typeId));
    }

    /**
     * Get the items as a list reflecting the current order.
     */
    @NonNull
    public final ArrayList getItems() {
        ArrayList result = new ArrayList();

        // Items are reloaded from storage on each call, and names whose location entry is gone are
        // skipped, so the result can be shorter than orderedIds.
        Iterator it = orderedIds.iterator();
        while (it.hasNext()) {
            DepartureItem item = loadItem((String) it.next());
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Load a departure item from the store given the product name.
     */
    @Nullable
    public final DepartureItem loadItem(String productName) {
        String locationStr = locations.get(productName);
        String idString;
        String sortIndexString;
        String iconString;
        int id;
        DepartureItem item;
        int resId;

        if (locationStr == null) {
            return null;
        }

        item = new DepartureItem();
        item.productName = productName;

        id = -1;
        try {
            idString = ids.get(productName);
            // A missing or non-numeric id entry makes parseInt throw, leaving id at -1.
            id = Integer.parseInt(idString);
        } catch (NumberFormatException ignored) {
        }
        if (id == -1) {
            saveItem(item); // items without a stored id get a new one
        } else {
            item.typeId = id;
        }

        item.location = Location.legacyDeserialize(locations.get(productName));

        iconString = icons.get(item.productName);
        resId = 0;
        if (iconString != null && iconString.startsWith("@")) {
            try {
                resId = Integer.parseInt(iconString.substring(1), 16);
            } catch (NumberFormatException e) {
            }
        }

        // Only one of image, imageUrl and direction is assigned; e.g. "@1a" loads cached bitmap
        // 26, "$" plus a URL sets imageUrl, and any other value, including null or "@" with no
        // valid hex, becomes the direction.
        String url = (iconString != null && iconString.startsWith("$"))
                ? iconString.substring(1) : null;

        if (resId > 0) {
            item.image = imageCache.loadBitmap(resId);
        } else if (url != null) {
            item.imageUrl = url;
        } else {
            item.direction = iconString;
        }
        sortIndexString = positions.get(productName);
        // A missing position gives -1, which differs from every list index, so savePositions
        // rewrites such items; this parse is not caught, so a non-numeric stored position throws
        // here.
        item.sortIndex = sortIndexString != null ? Integer.parseInt(sortIndexString) : -1;

        return item;
    }
}
