package de.talnolor.data.history.viewmodels;

/**
 * The take-me-there bar at the top of a history list (view type 4); a list holds at most one.
 */
public class TakeMeThereBarHistoryViewModel extends HistoryViewModel {

    public TakeMeThereBarHistoryViewModel() {
        super(4);
    }

    @Override
    public long getItemId() {
        // There is only one bar, so its id is the type itself.
        return type;
    }
}
