/*
 * Holds one named group of option items parsed from JSON and filters them for display by auth
 * type. getItems is the single access path. Until setItems is called, it replaces a null list with
 * an empty one and removes null entries in place on each call. As a result, isVisible,
 * putVisibleItems, getItem and getItemCount never see null items. The display name is the raw JSON
 * name until resolveName stores a resolved value.
 */
package de.rendavia.mticket.options;

import android.content.res.Resources;

import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.options.items.BaseOptionItem;
import de.rendavia.mticket.session.MobileShopAuthType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptionGroup {

    private static final String TAG = "OptionGroup";

    /**
     * Set by setItems; after that, getItems returns the list as given, without the null purge.
     * Transient, so Gson neither reads nor writes it.
     */
    private transient boolean mtFiltered = false;

    @SuppressWarnings("unused") // used by gson
    private String name;
    /**
     * JSON "items": null would overwrite this initializer with null, which getItems repairs.
     */
    private List<BaseOptionItem> items = new ArrayList<>();

    private transient CharSequence mtResolvedName;

    public void addItem(BaseOptionItem item) {
        items.add(item);
    }

    public void addItems(BaseOptionItem... items) {
        for (BaseOptionItem item : items) {
            addItem(item);
        }

    }

    @SuppressWarnings("unused")
    public BaseOptionItem getItem(int position) {
        List<BaseOptionItem> items = getItems();
        // Positions at or past the end give null; a negative position still throws
        // IndexOutOfBoundsException from List.get.
        if (items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    public int getItemCount() {
        return getItems().size();
    }

    public List<BaseOptionItem> getItems() {
        List<BaseOptionItem> items = this.items;

        if (!mtFiltered) {
            if (items == null) {
                this.items = items = new ArrayList<>();
            } else {
                Iterator<BaseOptionItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        iterator.remove();
                    }
                }
            }
        }
        return items;
    }

    public CharSequence getName() {
        // Falls back to the unresolved name when resolveName has not run.
        return mtResolvedName == null ? name : mtResolvedName;
    }

    /**
     * Returns true as soon as one item is visible for authType, so an empty group is never
     * visible.
     */
    public boolean isVisible(MobileShopAuthType authType) {
        // call getItems to filter out null option items
        for (BaseOptionItem item : getItems()) {
            if (item.isVisible(authType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends matching items in list order without clearing the list first, so several groups can
     * be collected into one list.
     */
    public void putVisibleItems(List<? super BaseOptionItem> list, MobileShopAuthType authType) {
        // call getItems to filter out null option items
        for (BaseOptionItem item : getItems()) {
            if (item.isVisible(authType)) {
                list.add(item);
            }
        }
    }

    public void resolveName(Resources resources) {
        mtResolvedName = ResourceUtils.getStringOrResource(resources, name);
    }

    public void setItems(List<BaseOptionItem> newItems) {
        items = newItems;
        mtFiltered = true;
    }

    @Override
    public String toString() {
        return "OptionGroup{header=" + name +
                " items=" + getItems() +
                "}";
    }
}
