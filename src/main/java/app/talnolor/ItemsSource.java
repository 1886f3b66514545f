/*
 * Extends ListSource with two getters that return raw ArrayLists of all items and of visible
 * items.
 */
package app.talnolor;

import java.util.ArrayList;

public interface ItemsSource<T> extends ListSource {
    ArrayList getAllItems();

    ArrayList getVisibleItems();
}
