/*
 * Data holder for a saved destination: a name, a location, an icon in one of three forms (icon
 * key, bitmap or initials), a list position and a numeric id. Equality and hashing treat two items
 * as the same when id, name, location name and icon data match, ignoring position.
 */
package de.talnolor.data.takemethere;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

import java.util.Objects;

public class TakeMeThereItem {
    public Bitmap bitmap;
    public String iconKey;
    /**
     * -1 means no id has been assigned; the store's saveItemId gives a fresh id only to items
     * still at -1.
     */
    public int id = -1;
    public String initials;
    public Location location;
    public String name;
    public int position;

    /**
     * Builds an empty item with no location and position -1.
     */
    public TakeMeThereItem() {
        this(null, null, null, -1);
    }

    /**
     * A missing location and a location whose name is null compare equal, since both reduce to a
     * null name.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TakeMeThereItem takeMeThereItem = (TakeMeThereItem) obj;
        Location location = getLocation();
        return this.id == takeMeThereItem.id && Objects.equals(getName(), takeMeThereItem.getName()) && Objects.equals(location != null ? getLocation().getName() : null, takeMeThereItem.getLocation() != null ? takeMeThereItem.getLocation().getName() : null) && (Objects.equals(getIconKey(), takeMeThereItem.getIconKey()) && Objects.equals(getInitials(), takeMeThereItem.getInitials()) && Objects.equals(getBitmap(), takeMeThereItem.getBitmap()));
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getIconKey() {
        return this.iconKey;
    }

    public int getId() {
        return this.id;
    }

    public String getInitials() {
        return this.initials;
    }

    public Location getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals: the location by name only, and position is ignored.
        return Objects.hash(getId(), getName(), getLocation() != null ? getLocation().getName() : null, getIconKey(), getInitials(), getBitmap());
    }

    /**
     * An item counts as empty when it has no location, whatever its name or icon.
     */
    public boolean isEmpty() {
        return this.location == null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    /**
     * Stores a new Location built from the argument rather than the argument object itself.
     */
    public void setLocation(Location location) {
        if (location != null) {
            this.location = new Location(location);
        } else {
            this.location = null;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Unlike the setter and the four-argument constructor, this shares the source's Location
     * object instead of building a new one.
     */
    public TakeMeThereItem(TakeMeThereItem takeMeThereItem) {
        this.location = takeMeThereItem.location;
        this.name = takeMeThereItem.name;
        this.iconKey = takeMeThereItem.iconKey;
        this.position = takeMeThereItem.position;
        this.bitmap = takeMeThereItem.bitmap;
        this.id = takeMeThereItem.id;
        this.initials = takeMeThereItem.initials;
    }

    /**
     * The id keeps its field default of -1 here, and a null location leaves the item empty.
     */
    public TakeMeThereItem(String name, String iconKey, Location location, int position) {
        if (location != null) {
            this.location = new Location(location);
        }
        this.name = name;
        this.iconKey = iconKey;
        this.position = position;
    }
}
