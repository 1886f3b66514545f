package app.talnolor;

import java.util.List;

/**
 * Interface that a list of config items as view must implement
 */
public interface ItemListView extends BaseView {

    /**
     * Updates the items of the view
     *
     * @param items the items to update the view with
     */
    void setItems(List<? extends ConfigProvider<?>> items);
}
