/*
 * Holds the display data of one departure entry as mutable public fields and gives it value
 * equality. equals and hashCode agree: both use the type id, product name, direction, image URL,
 * image and the location's name, so that entries holding distinct Location objects with the same
 * name match.
 */
package app.talnolor;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

import java.util.Objects;

public final class DepartureItem {
    public Bitmap image;
    public String imageUrl;
    public int typeId = -1;
    public Location location = null;
    public String productName = null;
    public String direction = null;
    /**
     * Takes no part in equality or hashing.
     */
    public int sortIndex = -1;

    @Override
    @SuppressWarnings("ConstantConditions")
    public boolean equals(Object item) {
        if (this == item) {
            return true;
        }

        if (item == null || getClass() != item.getClass()) {
            return false;
        }

        DepartureItem o = (DepartureItem) item;

        // Items that differ only in sortIndex, or in location fields other than the name, are
        // equal. A null location equals a location whose name is null, since both compare as null.
        return typeId == o.typeId
                && Objects.equals(productName, o.productName)
                && Objects.equals(location != null ? location.getName() : null, o.location != null ? o.location.getName() : null)
                && Objects.equals(direction, o.direction)
                && Objects.equals(imageUrl, o.imageUrl)
                && Objects.equals(image, o.image);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals: the location by name only, and sortIndex is ignored.
        int result = Objects.hashCode(location != null ? location.getName() : null);
        result = 31 * result + (productName != null ? productName.hashCode() : 0);
        result = 31 * result + (direction != null ? direction.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + typeId;
        return result;
    }
}
