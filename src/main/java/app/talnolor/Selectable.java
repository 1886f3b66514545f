package app.talnolor;

/**
 * Interface for stuff that can be selected and deselected
 *
 * @param <T> what type those items have
 */
public interface Selectable<T extends RequestParams> {

    /**
     * Returns whether the item was selected.
     */
    boolean select(T item);

    /**
     * Returns whether the item was deselected.
     */
    boolean deselect(T item);

    /**
     * Returns whether the item can be selected.
     */
    boolean isSelectable(T item);

    void setSelectionMode(boolean selectionMode);

    boolean isSelectionMode();
}
