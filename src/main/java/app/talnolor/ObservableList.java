/*
 * List type that adds indexed item access, adding an item from a ByteString, copying, and a typed
 * view of the items.
 */
package app.talnolor;

import java.util.List;

public interface ObservableList extends List {
    void addItem(ByteString serializer);
    Object getItem(int index);
    ObservableList copy();
    List<?> getItems();
}
