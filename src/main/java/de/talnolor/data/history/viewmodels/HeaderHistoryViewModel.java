/*
 * A section header row holding one title string resource, whose id also serves as the item id, so
 * headers with the same title match.
 */
package de.talnolor.data.history.viewmodels;

import androidx.annotation.StringRes;

public class HeaderHistoryViewModel extends HistoryViewModel {

    @StringRes
    public final int titleRes;

    public HeaderHistoryViewModel(@StringRes int titleRes) {
        super(HistoryViewModel.TYPE_HEADER);
        this.titleRes = titleRes;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public long getItemId() {
        return titleRes;
    }
}
