package app.talnolor;

import java.util.List;

public interface ItemListProvider extends ListItem {
    
    List<? extends ListItem> getItems();
}
