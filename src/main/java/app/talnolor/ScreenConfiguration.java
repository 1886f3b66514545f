package app.talnolor;

import androidx.annotation.Nullable;

/**
 * What a planner screen does when it opens: the request option to select (null: keep the current
 * ones) and whether it starts the search, and the search then at once.
 */
public class ScreenConfiguration {
    @Nullable
    private final Integer selectedOption;
    private final boolean startSearch;
    private final boolean immediate;

    public ScreenConfiguration(@Nullable Integer selectedOption, boolean startSearch, boolean immediate) {
        this.selectedOption = selectedOption;
        this.startSearch = startSearch;
        this.immediate = immediate;
    }

    @Nullable
    public Integer getSelectedOption() {
        return selectedOption;
    }

    public boolean isStartSearch() {
        return startSearch;
    }

    public boolean isImmediate() {
        return immediate;
    }
}
