/*
 * Contract for holders of an optional vector of route steps, with a presence check and a setter.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import java.util.Vector;

public interface SavedItemsHolder {
    @Nullable
    Vector<RouteStep> getSavedItems();

    boolean hasSavedItems();

    void setSavedItems(Vector<RouteStep> vector);
}
