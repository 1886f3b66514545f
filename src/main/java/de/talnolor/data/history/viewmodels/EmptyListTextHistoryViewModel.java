/*
 * Holds the string resources for the empty-list message and its button, reported as the
 * empty-list-text row type.
 */
package de.talnolor.data.history.viewmodels;

import androidx.annotation.StringRes;

/**
 * Contains the text and button to display if the list is empty
 */
public class EmptyListTextHistoryViewModel extends HistoryViewModel {

    @StringRes
    public int textRes;
    @StringRes
    public int buttonRes;

    public EmptyListTextHistoryViewModel(@StringRes int textRes, @StringRes int buttonRes) {
        super(HistoryViewModel.TYPE_EMPTY_LIST_TEXT);
        this.textRes = textRes;
        this.buttonRes = buttonRes;
    }

    @StringRes
    public int getButtonRes() {
        return buttonRes;
    }

    @StringRes
    public int getTextRes() {
        return textRes;
    }

    @Override
    public long getItemId() {
        // The text resource id also serves as the item id, so two models with the same text count
        // as the same row.
        return textRes;
    }
}
